/*
 * Chooses and calls one public method of a target class or object for an objective, turning option
 * strings into the method's parameter types by reflection. invokeForClass and invokeOn gather
 * @Invocable methods whose every parameter can be fed by an option or by the @Arguments operand
 * array. They sort these so the most specific method comes first, then call it through
 * invokeMethod, which uses buildArguments to fill the parameters. The constants differ in which
 * types they convert: FANCY_DISPATCHER reuses BASIC_DISPATCHER, and POWER_DISPATCHER reuses
 * FANCY_DISPATCHER. The only field is a fixed converter map, so calls share no changing state.
 */
package de.prinotor.commons.caller;

import de.prinotor.commons.caller.exception.CliException;
import de.prinotor.commons.caller.exception.CliParseException;
import de.prinotor.commons.caller.exception.CliInitializationException;
import de.prinotor.commons.caller.exception.CliInvocationException;
import de.prinotor.commons.caller.model.Objective;
import de.prinotor.commons.caller.model.Option.OptionValues;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum StandardDispatcher implements CallerAwareInvoker {
	
	/**
	 * Accepts only String parameters and passes the first option value through unchanged; the base
	 * acceptsOption has already required exactly one value, so index 0 exists.
	 */
	SIMPLE_DISPATCHER {

		@Override
		protected boolean supports(final Class<?> clazz) {
			return String.class.equals(clazz);
		}

		@Override
		protected Object convert(final Class<?> clazz, final List<String> arguments) {
			// The assert states the precondition and is checked only when assertions are enabled
			// at startup.
			assert supports(clazz);
			return arguments.get(0);
		}
		
	},
	
	/**
	 * Converts to the eight primitive types, their wrappers and String by parsing the single
	 * option value with the standard parse or valueOf methods.
	 */
	BASIC_DISPATCHER {
		
		// Keyed by exact Class, so int.class and Integer.class need separate entries; toMap would
		// throw on a duplicate key, and these keys are distinct. Example: Integer.TYPE with "42"
		// yields a boxed 42. Boolean parsing never fails: any text other than "true" in any letter
		// case gives false. Character keeps only the first char, so "xyz" gives 'x'.
		private final Map<Class<?>, Function<String, Object>> converters = Stream.of(
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Boolean.TYPE, value -> Boolean.parseBoolean(value)), 
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Boolean.class, value -> Boolean.valueOf(value)), 
				
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Byte.TYPE, value -> Byte.parseByte(value)), 
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Byte.class, value -> Byte.valueOf(value)), 
				
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Character.TYPE, value -> Character.valueOf(value.charAt(0))), 
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Character.class, value -> Character.valueOf(value.charAt(0))), 
				
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Double.TYPE, value -> Double.parseDouble(value)), 
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Double.class, value -> Double.valueOf(value)), 
				
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Float.TYPE, value -> Float.parseFloat(value)), 
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Float.class, value -> Float.valueOf(value)),
				
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Integer.TYPE, value -> Integer.parseInt(value)), 
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Integer.class, value -> Integer.valueOf(value)), 
				
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Long.TYPE, value -> Long.parseLong(value)), 
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Long.class, value -> Long.valueOf(value)),
				
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Short.TYPE, value -> Short.parseShort(value)), 
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(Short.class, value -> Short.valueOf(value)),
				
				new AbstractMap.SimpleImmutableEntry<Class<?>, Function<String, Object>>(String.class, value -> value)
			)
			.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

		@Override
		protected boolean supports(final Class<?> clazz) {
			return converters.keySet().contains(clazz);
		}

		@Override
		protected Object convert(final Class<?> clazz, final List<String> arguments) throws CliParseException {
			assert supports(clazz);
			final Function<String, Object> function = converters.get(clazz);
			// Parse failures are rethrown as CliParseException, for example NumberFormatException
			// for "4x" as an Integer, or StringIndexOutOfBoundsException when a char is read from
			// an empty string.
			try {
				return function.apply(arguments.get(0));
			} catch (RuntimeException e) {
				throw new CliParseException(e);
			}
		}
	},
	
	/**
	 * Adds any class with a public constructor taking one String, such as java.math.BigDecimal, to
	 * the basic types; getConstructor sees only public constructors.
	 */
	FANCY_DISPATCHER {
		
		@Override
		protected boolean supports(final Class<?> clazz) {
			// Basic types are tried first, so Integer goes through Integer.valueOf rather than
			// through its String constructor.
			if (BASIC_DISPATCHER.supports(clazz)) {
				return true;
			} else {
				try {
					clazz.getConstructor(String.class);
					return true;
				} catch (NoSuchMethodException | SecurityException e) {
					return false;
				}
			}
		}

		@Override
		protected Object convert(final Class<?> clazz, final List<String> arguments) throws CliParseException {
			assert supports(clazz);
			if (BASIC_DISPATCHER.supports(clazz)) {
				return BASIC_DISPATCHER.convert(clazz, arguments);
			} else {
				try {
					// Any reflective failure, including an exception thrown inside the constructor
					// and wrapped in InvocationTargetException, becomes a CliParseException.
					return clazz.getConstructor(String.class).newInstance(arguments.get(0));
				} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					throw new CliParseException(e);
				}
			}
		}
		
	},
	
	/**
	 * Adds List<X>, Optional<X> and Optional<List<X>> parameters, where X is a type
	 * FANCY_DISPATCHER supports, with value-count rules that depend on the wrapper.
	 */
	POWER_DISPATCHER {
		
		// Count rules by parameter type: List<X> needs at least one value, Optional<X> zero or
		// one, Optional<List<X>> any number, and every other type exactly one.
		@Override
		protected boolean acceptsOption(final Parameter parameter, final Objective objective) {
			assert parameter != null;
			assert objective != null;
			
			if (!parameter.isAnnotationPresent(Option.class)) return false;
			
			if (!objective.getOptionValues(parameter.getAnnotation(Option.class)).isPresent()) return false;
			
			// A wrapper parameter must have a convertible element type before any count rule
			// applies; a raw List or Optional fails here, because supportsParameter then tests
			// only the raw class.
			if ((List.class.equals(parameter.getType()) || Optional.class.equals(parameter.getType())) && !supportsParameter(parameter)) return false;
			
			if (List.class.equals(parameter.getType()) && objective.getOptionValues(parameter.getAnnotation(Option.class)).get().getValues().size() >= 1) {
				return true;
			}
			
			// Optional<List<X>> with zero or one value also returns true here; with two or more
			// values it reaches the next check.
			if (Optional.class.equals(parameter.getType()) && objective.getOptionValues(parameter.getAnnotation(Option.class)).get().getValues().size() <= 1) {
				return true;
			}
			
			// Only the shape is checked here, since the earlier supportsParameter call has already
			// confirmed that the list's element type is supported.
			if (Optional.class.equals(parameter.getType()) && parameter.getParameterizedType() instanceof ParameterizedType &&
					((ParameterizedType)parameter.getParameterizedType()).getActualTypeArguments()[0] instanceof ParameterizedType &&
					List.class.equals(((ParameterizedType)((ParameterizedType)parameter.getParameterizedType()).getActualTypeArguments()[0]).getRawType())) {
				return true;
			}
			
			// Plain types end here, together with a List that has no values and an Optional<X>
			// that has two or more, because exactly one value is required.
			if (objective.getOptionValues(parameter.getAnnotation(Option.class)).get().getValues().size() != 1) return false;
			if (!supportsParameter(parameter)) return false;
			
			return true;
		}
		
		@Override
		protected boolean supports(final Class<?> clazz) {
			return FANCY_DISPATCHER.supports(clazz);
		}
		
		// Matches three shapes, Optional<List<X>>, Optional<X> and List<X>, each needing X to be a
		// concrete Class that supports() accepts; a wildcard or type variable as X fails the
		// instanceof Class test.
		private boolean supportsGeneric(final ParameterizedType pType) {
			final Type type = pType.getRawType();
			final Type[] typeArguments = pType.getActualTypeArguments();
			
			if (Optional.class.equals(type) && typeArguments.length == 1 && typeArguments[0] instanceof ParameterizedType &&
				List.class.equals(((ParameterizedType)typeArguments[0]).getRawType()) && 
				((ParameterizedType)typeArguments[0]).getActualTypeArguments()[0] instanceof Class && supports((Class)((ParameterizedType)typeArguments[0]).getActualTypeArguments()[0])) { 
				return true;
			}
			
			if (Optional.class.equals(type) && typeArguments.length == 1 && typeArguments[0] instanceof Class && supports((Class)typeArguments[0])) {
				return true;
			}
			
			if (List.class.equals(type) && typeArguments.length == 1 && typeArguments[0] instanceof Class && supports((Class)typeArguments[0])) {
				return true;
			}
			
			return false;
		}
		
		// Non-generic parameter types fall back to the base check on the raw class, which here
		// delegates to FANCY_DISPATCHER.
		@Override
		protected boolean supportsParameter(final Parameter parameter) {
			final Type pType = parameter.getParameterizedType();
			if (pType instanceof ParameterizedType) {
				return supportsGeneric((ParameterizedType)pType);
			} else {
				return super.supportsParameter(parameter);
			}
		}
		
		@Override
		protected Object resolveParameter(final Parameter parameter, final OptionValues values) throws CliParseException {
			assert supportsParameter(parameter);
			
			// FANCY_DISPATCHER tests only the raw class, and List and Optional have no public
			// String constructor, so wrapper parameters skip this and reach the generic branches
			// below.
			if (FANCY_DISPATCHER.supportsParameter(parameter)){
				return FANCY_DISPATCHER.resolveParameter(parameter, values);
			}
			
			assert parameter.getParameterizedType() instanceof ParameterizedType;
			
			final ParameterizedType pType = (ParameterizedType) parameter.getParameterizedType();
			final Type type = pType.getRawType();
			final Type[] typeArguments = pType.getActualTypeArguments();
			
			if (Optional.class.equals(type) && typeArguments.length == 1 && typeArguments[0] instanceof ParameterizedType &&
				List.class.equals(((ParameterizedType)typeArguments[0]).getRawType()) && 
				((ParameterizedType)typeArguments[0]).getActualTypeArguments()[0] instanceof Class && supports((Class)((ParameterizedType)typeArguments[0]).getActualTypeArguments()[0])) {
				
				// Example: values ["1","2"] for Optional<List<Integer>> give Optional.of([1, 2]);
				// each string is converted on its own through a one-element list.
				final List<String> arguments = values.getValues();
				if (arguments.isEmpty()) {
					return Optional.empty();
				}
				
				final Class<?> typeArgument = (Class)((ParameterizedType)typeArguments[0]).getActualTypeArguments()[0];
				// The 1 is only an initial capacity; the list grows as more values are added.
				final List<Object> transformed = new ArrayList<>(1);
				for(final String argument : arguments) {
					transformed.add(FANCY_DISPATCHER.convert(typeArgument, Arrays.asList(argument)));
				}
				
				return Optional.of(transformed);
			}
			
			if (Optional.class.equals(type) && typeArguments.length == 1 &&
					typeArguments[0] instanceof Class && supports((Class)typeArguments[0])) {
				
				// FANCY_DISPATCHER.convert reads only the first value, and acceptsOption has
				// already limited this case to at most one.
				if (values.getValues().isEmpty()) {
					return Optional.empty();
				}
				final Class<?> typeArgument = (Class)typeArguments[0];
				return Optional.ofNullable(FANCY_DISPATCHER.convert(typeArgument, values.getValues()));
			}
			
			if (List.class.equals(type) && typeArguments.length == 1 && 
					typeArguments[0] instanceof Class && supports((Class)typeArguments[0])) {
				
				final List<String> arguments = values.getValues();
				// acceptsOption already demands at least one value for a List, so this exception
				// is raised only when the candidate filter was not applied first.
				if (arguments.isEmpty()) {
					throw new CliParseException("List must contain at least one value");
				}
				
				final Class<?> typeArgument = (Class)typeArguments[0];
				final List<Object> transformed = new ArrayList<>(1);
				for(final String argument : arguments) {
					transformed.add(FANCY_DISPATCHER.convert(typeArgument, Arrays.asList(argument)));
				}
				
				return transformed;
			}
			
			return false;
		}

		@Override
		protected Object convert(final Class<?> clazz, final List<String> arguments) {
			return null;
		}

	};
	
	/**
	 * Considers only static methods, sorts them with methodComparator and calls the first with a
	 * null receiver; an exception thrown by the chosen method itself propagates as
	 * InvocationTargetException.
	 */
	@Override
	public Object invokeForClass(final Objective objective, final Class<?> clazz) throws CliException, CliParseException, InvocationTargetException{
		
		Objective.requireNonNull(clazz);
		Objective.requireNonNull(objective);
		
		final List<Method> methods = findStaticMethods(clazz, objective);
		assert methods != null;
		assert methods.stream().allMatch(method -> Modifier.isStatic(method.getModifiers()));
		
		// An empty list means that no static public @Invocable method has every parameter
		// satisfiable by this objective.
		if (methods.isEmpty()) throw new CliException(String.format("There is no invocable method for the given target class [%1s] and the given objective [%2s].", clazz, objective));
		
		final Comparator<? super Method> comparator = methodComparator(objective);
		assert comparator != null;
		
		methods.sort(comparator);
		assert methods.size() > 0;
		
		final Method method = methods.get(0);
		assert method != null;
		
		return invokeMethod(objective, method, null);
	}
	
	/**
	 * Unlike invokeForClass, static candidates stay in the list; Method.invoke ignores the
	 * receiver of a static method, so either kind can be chosen.
	 */
	@Override
	public Object invokeOn(final Objective objective, final Object instance) throws CliException, CliParseException, InvocationTargetException {
		Objective.requireNonNull(instance);
		Objective.requireNonNull(objective);
		
		final List<Method> methods = findMethods(instance, objective);
		assert methods != null;
		
		if (methods.isEmpty()) throw new CliException(String.format("There is no invocable method for the given target instance of class [%1s] and the given objective [%2s].", instance.getClass(), objective));
		
		final Comparator<? super Method> comparator = methodComparator(objective);
		assert comparator != null;
		
		methods.sort(comparator);
		assert methods.size() > 0;
		
		final Method method = methods.get(0);
		assert method != null;
		
		return invokeMethod(objective, method, instance);
	}

	
	/**
	 * Filters after collecting candidates, so the same acceptance rules apply as for instance
	 * targets.
	 */
	protected List<Method> findStaticMethods(final Class<?> clazz, final Objective objective) {
		assert clazz != null;
		assert objective != null;
		
		final List<Method> methods = findCandidates(clazz, objective);
		assert methods != null;
		
		methods.removeIf(method -> !Modifier.isStatic(method.getModifiers()));
		
		return methods;
	}
	
	protected List<Method> findMethods(final Object instance, final Objective objective) {
		assert instance != null;
		assert objective != null;
		
		final List<Method> methods = findCandidates(instance.getClass(), objective);
		assert methods != null;

		return methods;
	}
	
	protected List<Method> findCandidates(final Class<?> clazz, final Objective objective) {
		assert clazz != null;
		assert objective != null;
		
		return Arrays.stream(clazz.getMethods())
				.filter(method -> isCandidate(method, objective))
				.collect(Collectors.toList());
	}

	protected boolean isCandidate(final Method method, final Objective objective) {
		assert method != null;
		assert objective != null;
		
		if (!method.isAnnotationPresent(Invocable.class)) return false;
		
		for (final Parameter parameter : method.getParameters()) {
			if (acceptsOption(parameter, objective) || acceptsArguments(parameter, objective)) 
				continue;
			
			return false;
		}
		
		return true;
	}
	
	protected boolean acceptsOption(final Parameter parameter, final Objective objective) {
		assert parameter != null;
		assert objective != null;
		
		if (!parameter.isAnnotationPresent(Option.class)) return false;
		
		if (!objective.getOptionValues(parameter.getAnnotation(Option.class)).isPresent()) return false;
		
		if (objective.getOptionValues(parameter.getAnnotation(Option.class)).get().getValues().size() != 1) return false;
		if (!supportsParameter(parameter)) return false;
		
		return true;
	}
	
	
	/**
	 * By default the raw class decides and generic type arguments are ignored, unless a constant
	 * overrides this as POWER_DISPATCHER does.
	 */
	protected boolean supportsParameter(final Parameter parameter) {
		return supports(parameter.getType());
	}
	
	protected abstract boolean supports(final Class<?> clazz);
	
	/**
	 * Passes the whole value list, but the convert methods read at most its first entry.
	 */
	protected Object resolveParameter(final Parameter parameter, final OptionValues values) throws CliParseException {
		assert supportsParameter(parameter);
		
		return convert(parameter.getType(), values.getValues());
	}
	
	protected abstract Object convert(Class<?> clazz, List<String> arguments) throws CliParseException;
	
	private boolean acceptsArguments(final Parameter parameter, final Objective objective) {
		assert parameter != null;
		assert objective != null;
		
		if (!parameter.isAnnotationPresent(Arguments.class)) return false;
		
		if (!isStringArray(parameter)) return false;

		return true;
	}
	
	
	protected boolean isStringArray(final Parameter parameter) {
		assert parameter != null;
		return String[].class.equals(parameter.getType());
	}
	
	/**
	 * Copies the operands into a new String[] of exactly their size; an empty list yields an empty
	 * array, not null.
	 */
	protected Object toStringArray(final Parameter parameter, final List<String> arguments) {
		assert parameter != null;
		assert arguments != null;
		assert isStringArray(parameter);
		
		return arguments.toArray(new String[arguments.size()]);
	}
	
	
	protected Comparator<? super Method> methodComparator(final Objective objective) {
		assert objective != null;
		
		// methods with more parameters, then with more options, come first
		return (method1, method2) -> {
			if (method1.equals(method2)) return 0;
			
			// Returning 1 puts method1 after method2, so higher parameter counts sort to the
			// front; for example, f(int, String[]) comes before g(int).
			if (method1.getParameterCount() < method2.getParameterCount()) return 1;
			if (method1.getParameterCount() > method2.getParameterCount()) return -1;
			
			// The counts are recomputed on every comparison; with equal parameter counts, the
			// method with more @Option parameters sorts first.
			if (Arrays.stream(method1.getParameters()).filter(parameter -> parameter.isAnnotationPresent(Option.class)).collect(Collectors.counting()) 
					< Arrays.stream(method2.getParameters()).filter(parameter -> parameter.isAnnotationPresent(Option.class)).collect(Collectors.counting())) return 1;
			
			if (Arrays.stream(method1.getParameters()).filter(parameter -> parameter.isAnnotationPresent(Option.class)).collect(Collectors.counting()) 
					> Arrays.stream(method2.getParameters()).filter(parameter -> parameter.isAnnotationPresent(Option.class)).collect(Collectors.counting())) return -1;
			
			// Reached only with equal parameter counts, so indexing params2 up to the length of
			// params1 stays in range; type names compare lexicographically, so "int" sorts before
			// "java.lang.String".
			final Parameter[] params1 = method1.getParameters();
			final Parameter[] params2 = method2.getParameters();
			for (int i = 0; i < params1.length; i++) {
				int result = params1[i].getType().getName().compareTo(params2[i].getType().getName());
				if (result != 0) return result;
			}
			
			// The last tie-break is the method name; equal parameter types and an equal name
			// compare as 0.
			int result = method1.getName().compareTo(method2.getName());
			if (result != 0) return result;

			return 0;
		};
	}
	
	
	/**
	 * Requires a receiver for instance methods, and the zero-parameter branch skips building
	 * arguments. Reflection failures are wrapped in Cli exceptions, while
	 * InvocationTargetException, which carries whatever the called method threw, passes through to
	 * the caller.
	 */
	protected Object invokeMethod(final Objective objective, final Method method, final Object instance) throws CliParseException, InvocationTargetException {
		assert objective != null;
		assert method != null;
		assert Modifier.isStatic(method.getModifiers()) || instance != null;
		
		if (method.getParameterCount() == 0) {
			
			try {
				return method.invoke(instance);
			} catch (IllegalAccessException e) {
				throw new CliInvocationException("Weird! Even the prior method filtering did not prevent inaccessibility!", e);
			} catch (IllegalArgumentException e) {
				throw new CliInvocationException("Weird! Even the prior method filtering did not prevent mismatching setup!", e);
			} catch (NullPointerException e) {
				throw new CliInvocationException("Weird! Even the prior method filtering did not prevent invocation of an instance method targeting null!", e);
			} catch (ExceptionInInitializerError e) {
				throw new CliInitializationException("Weird! Even earlier class analysis did not prevent initialization error!", e);
			}
			
		} else {
			
			final Object[] arguments = buildArguments(objective, method);
			assert arguments != null;
			assert arguments.length == method.getParameterCount();
			
			try {
				return method.invoke(instance, arguments);
			} catch (IllegalAccessException e) {
				throw new CliInvocationException("Weird! Even the prior method filtering did not prevent inaccessibility!", e);
			} catch (IllegalArgumentException e) {
				throw new CliInvocationException("Weird! Even the prior method filtering did not prevent mismatching setup!", e);
			} catch (NullPointerException e) {
				throw new CliInvocationException("Weird! Even the prior validation did not prevent a null instance!", e);
			} catch (ExceptionInInitializerError e) {
				throw new CliInitializationException("Weird! Even earlier class analysis did not prevent initialization error!", e);
			}
			
		}
	}
	
	
	protected Object[] buildArguments(final Objective objective, final Method method) throws CliParseException {
		assert objective != null;
		assert method != null;
		
		final Parameter[] parameters = method.getParameters();
		final Object[] arguments = new Object[parameters.length];
		
		// a method whose last parameter is annotated @Arguments (varargs or not) receives the remaining arguments there
		final boolean caring = parameters.length > 0 && parameters[parameters.length - 1].isAnnotationPresent(Arguments.class);
		
		// For such a method every parameter except the last must be an @Option parameter.
		// Otherwise every parameter must be.
		for (int i = 0; i < parameters.length - (caring?1:0); i++) {
			final Parameter parameter = parameters[i];
			// These asserts restate what isCandidate already checked and are evaluated only when
			// assertions are enabled.
			assert supportsParameter(parameter) : "Although filtered, the type of a parameter of the given method is not supported!";
			assert parameter.isAnnotationPresent(Option.class) : "Although filtered, there is no 'Option'-annotation present for a parameter of the given method!";
			
			final Option option = parameter.getAnnotation(Option.class);
			assert objective.getOptionValues(option).isPresent() : "Although filtered, there is no according objective-option for the 'Option'-annotation of a parameter of the given method!";
			
			// get() needs no check here, because isCandidate required this option to be present
			// for the method to be chosen.
			arguments[i] = resolveParameter(parameter, objective.getOptionValues(option).get());
		}
		
		if (caring) {
			final Parameter parameter = parameters[parameters.length - 1];
			assert String[].class.equals(parameter.getType()) : "Although filtered, the type of the last parameter of the given method does not equal 'java.lang.String[]'!";
			assert parameter.isAnnotationPresent(Arguments.class) : "Although filtered, there is no 'Arguments'-annotation present for a parameter of the given method!";
			
			final List<String> args = objective.getOperands();
			
			arguments[parameters.length - 1] = toStringArray(parameter, args);
		}
		
		return arguments;
	}
	
}
