/*
 * Functions that take a value and a target Class and return an instance of that class. CAST casts
 * the value to the class, and CONSTRUCT passes it to a public constructor of the class. casting
 * and constructing hand out these shared instances through unchecked generic casts.
 */
package de.prinotor.commons.functional;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.function.BiFunction;

public interface ClassBiFunction<R,T> extends BiFunction<R,Class<T>,T> {
    /**
     * Class.cast throws ClassCastException when the value is not an instance of type, and it
     * passes null through unchanged.
     */
    ClassBiFunction<?,?> CAST = new ClassBiFunction<Object, Object>() {
        public Object castTo(Object o, Class<Object> type) {
            return type.cast(o);
        }

        @Override
        public Object apply(Object o, Class<Object> aClass) {return castTo(o, aClass);}
    };

    ClassBiFunction<?,?> CONSTRUCT = new ClassBiFunction<Object,Object>() {
        public Object construct(Object o, Class<Object> type) {
            try {
                // The lookup uses the argument's exact runtime class, so a constructor declared
                // for a supertype is not found, and a null o throws NullPointerException here.
                Constructor<Object> c = type.getConstructor(o.getClass());
                assert c != null;
                return c.newInstance(o);
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {throw new RuntimeException(e);}
        }

        @Override
        public Object apply(Object o, Class<Object> aClass) {
            return construct(o, aClass);
        }
    };

    @SuppressWarnings("unchecked")
    static <R,T> ClassBiFunction<R,T> casting() {return (ClassBiFunction<R, T>) CAST;}

    @SuppressWarnings("unchecked")
    static <R,T> ClassBiFunction<R,T> constructing() {return (ClassBiFunction<R, T>) CONSTRUCT;}
}
