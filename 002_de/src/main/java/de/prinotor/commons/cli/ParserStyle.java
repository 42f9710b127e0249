/*
 * Provides a GNU/POSIX-style argument parser as the single constant GNUSIX_PARSER. parse copies
 * the arguments into a queue, and parseTokens consumes one token per recursive call, classifying
 * it with the static predicates. Each token is read as a long option (--name or --name=value), a
 * short option (-x or -x=value), a value for a preceding valueless option, the end marker --, or
 * an operand. Options are kept in two maps, keyed by name and by letter, so a repeated option adds
 * its values to one OptionValues. The maps' values are merged into the CommandLine's option set.
 */
package de.prinotor.commons.cli;

import de.prinotor.commons.caller.model.Option.OptionValues;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@SuppressWarnings("PublicInnerClass") public enum ParserStyle implements Parser {

    // Definitions
    GNUSIX_PARSER {
        @Override
        public final CommandLine parse(final String... args) {
            OptionValues.requireNonNull(args);
            // A null element aborts parsing with IllegalArgumentException before any state is
            // built.
            Arrays.stream(args).filter(Objects::isNull).findAny().ifPresent(x -> {
                throw new IllegalArgumentException();
            });
            final Map<Character, OptionValues> shortOptions = new HashMap<>();
            final Map<String, OptionValues> longOptions = new HashMap<>();
            final List<String> operands = new LinkedList<>();

            // The queue is a LinkedList copy because parsing drains it, while args stays intact
            // for the CommandLine; no option is pending at the start.
            parseTokens(new LinkedList<>(Arrays.asList(args)), shortOptions, longOptions, operands, Optional.empty());

            assert shortOptions.values().stream().noneMatch(Objects::isNull);
            assert shortOptions.size() <= args.length;
            assert longOptions.values().stream().noneMatch(Objects::isNull);
            assert longOptions.size() <= args.length;
            assert operands.stream().noneMatch(Objects::isNull);
            assert operands.size() <= args.length;
            // Each token adds at most one map entry or one operand, so the combined count cannot
            // exceed the number of arguments.
            assert shortOptions.size() + longOptions.size() + operands.size() <= args.length;

            final Set<OptionValues> options = Stream.concat(shortOptions.values().stream(), longOptions.values().stream()).map(OptionValues::requireNonNull).collect(Collectors.toSet());
            assert options.size() == (shortOptions.size() + longOptions.size());

            return new CommandLine(args, options, operands);
        }

        // Removes the head token and recurses on the rest. pendingOption carries the option opened
        // by a preceding valueless token, so the next plain token can become its value. Branch
        // order matters: -- is tested first, long forms before short ones because every long token
        // also starts with a dash, and option patterns before the pending check. So in -a -b, the
        // second token opens option b and leaves a without a value.
        private void parseTokens(final Queue<String> tokens, final Map<Character, OptionValues> shortOptions, final Map<String, OptionValues> longOptions, final List<String> operands, final Optional<OptionValues> pendingOption) {
            assert tokens != null;
            assert tokens.stream().noneMatch(Objects::isNull);
            assert shortOptions != null;
            assert shortOptions.values().stream().noneMatch(Objects::isNull);
            assert longOptions != null;
            assert longOptions.values().stream().noneMatch(Objects::isNull);
            assert operands != null;
            assert operands.stream().noneMatch(Objects::isNull);
            assert pendingOption != null;


            if (!tokens.isEmpty()) {
                final String token = tokens.remove();
                assert token != null;

                if (END_OF_OPTIONS.test(token)) {
                    // The marker itself is dropped, and every remaining token, even one that looks
                    // like an option, becomes an operand.
                    drainOperands(tokens, operands);
                } else if (LONG_OPTION_WITH_VALUE.test(token)) {
                    storeLongOption(token, longOptions);
                    parseTokens(tokens, shortOptions, longOptions, operands, Optional.empty());
                } else if (LONG_OPTION_NO_VALUE.test(token)) {
                    final OptionValues key = loadLongOption(token, longOptions);
                    assert key != null;
                    parseTokens(tokens, shortOptions, longOptions, operands, Optional.of(key));
                } else if (SHORT_OPTION_WITH_VALUE.test(token)) {
                    storeShortOption(token, shortOptions);
                    parseTokens(tokens, shortOptions, longOptions, operands, Optional.empty());
                } else if (SHORT_OPTION_NO_VALUE.test(token)) {
                    final OptionValues key = loadShortOption(token, shortOptions);
                    assert key != null;
                    parseTokens(tokens, shortOptions, longOptions, operands, Optional.of(key));
                } else if (HAS_PENDING_OPTION.test(pendingOption)) {
                    assert pendingOption.isPresent();
                    final OptionValues key = pendingOption.get();
                    setOptionValue(token, key);
                    parseTokens(tokens, shortOptions, longOptions, operands, Optional.empty());

                } else {
                    // With no option pending, the first plain token ends option parsing; for
                    // example, in file -c both tokens become operands.
                    operands.add(token);
                    drainOperands(tokens, operands);
                }
            }

            assert tokens.isEmpty();
            assert shortOptions.values().stream().noneMatch(Objects::isNull);
            assert longOptions.values().stream().noneMatch(Objects::isNull);
            assert operands.stream().noneMatch(Objects::isNull);
        }

        private void drainOperands(final Queue<String> tokens, final List<String> operands) {
            assert tokens != null;
            assert tokens.stream().noneMatch(Objects::isNull);
            assert operands != null;
            assert operands.stream().noneMatch(Objects::isNull);
            operands.addAll(tokens);
            tokens.clear();
        }

        private void storeLongOption(final String token, final Map<String, OptionValues> longOptions) {
            assert token != null;
            assert LONG_OPTION_WITH_VALUE.test(token);
            assert longOptions != null;
            assert longOptions.values().stream().noneMatch(Objects::isNull);

            // Searching from index 3 guarantees at least one name character. For example,
            // --na=me=x gives separator 4, key na and value me=x, because only the first = after
            // the name counts.
            final int separator = token.indexOf(VALUE_SEPARATOR, LONG_PREFIX.length() + 1);
            assert separator > LONG_PREFIX.length();

            final String key = token.substring(LONG_PREFIX.length(), separator);
            assert key.length() > 0;

            final String value = token.substring(separator + 1);
            assert value.length() >= 0;

            // Repeated long options accumulate: putIfAbsent keeps the first OptionValues, and each
            // occurrence adds its value, which is an empty string for --name=.
            longOptions.putIfAbsent(key, new OptionValues(key));
            longOptions.get(key).addValue(value);
        }

        private OptionValues loadLongOption(final String token, final Map<String, OptionValues> longOptions) {
            assert token != null;
            assert LONG_OPTION_NO_VALUE.test(token);
            assert longOptions != null;
            assert longOptions.values().stream().noneMatch(Objects::isNull);

            final String key = token.substring(LONG_PREFIX.length());
            assert key.length() > 0;

            // A valueless long option is still registered, so it appears in the result even when
            // no value follows it.
            longOptions.putIfAbsent(key, new OptionValues(key));
            final OptionValues result = longOptions.get(key);

            return result;
        }

        private void storeShortOption(final String token, final Map<Character, OptionValues> shortOptions) {
            assert token != null;
            assert SHORT_OPTION_WITH_VALUE.test(token);
            assert shortOptions != null;
            assert shortOptions.values().stream().noneMatch(Objects::isNull);

            // The letter is the character right after the dash, and the value starts after the =
            // at index 2; for example, -b=2 gives letter b and value 2.
            final char opt = token.charAt(SHORT_PREFIX.length());

            final String value = token.substring(SHORT_PREFIX.length() + 2);
            assert value.length() >= 0;

            shortOptions.putIfAbsent(opt, new OptionValues(opt));
            shortOptions.get(opt).addValue(value);
        }

        private OptionValues loadShortOption(final String token, final Map<Character, OptionValues> shortOptions) {
            assert token != null;
            assert SHORT_OPTION_NO_VALUE.test(token);
            assert shortOptions != null;
            assert shortOptions.values().stream().noneMatch(Objects::isNull);

            final char opt = token.charAt(SHORT_PREFIX.length());
            shortOptions.putIfAbsent(opt, new OptionValues(opt));
            final OptionValues result = shortOptions.get(opt);
            return result;
        }

        private void setOptionValue(final String token, final OptionValues key) {
            assert token != null;
            assert key != null;
            key.addValue(token);
        }
    };

    // Pattern of an GNU argument.
    public static final String DOUBLE_DASH = "--";
    /**
     * These predicates are static fields declared after the constant, which works because they are
     * read only inside parse, after class initialisation has set them.
     */
    private static final Predicate<String> END_OF_OPTIONS = s -> DOUBLE_DASH.equals(s);
    public static final String LONG_PREFIX = DOUBLE_DASH;
    public static final char VALUE_SEPARATOR = '=';
    /**
     * A long option needs at least one character after the dashes, so a bare -- never counts as
     * one.
     */
    private static final Predicate<String> LONG_OPTION = a -> (a != null) && a.startsWith(LONG_PREFIX) && (a.length() > LONG_PREFIX.length());
    /**
     * The = must sit at index 3 or later, so the name before it is never empty; --=x fails this
     * test.
     */
    private static final Predicate<String> LONG_OPTION_WITH_VALUE = LONG_OPTION
            .and(a -> (a.length() > (LONG_PREFIX.length() + 1)) && (a.indexOf(VALUE_SEPARATOR, LONG_PREFIX.length() + 1) > 0));
    private static final Predicate<String> LONG_OPTION_NO_VALUE = LONG_OPTION.and(a -> a.indexOf(VALUE_SEPARATOR) < 0);
    // Pattern of an POSIX argument.

    public static final String SHORT_PREFIX = "-";
    private static final Predicate<String> SHORT_OPTION = a -> (a != null) && a.startsWith(SHORT_PREFIX) && (a.length() > SHORT_PREFIX.length());
    /**
     * Only the character directly after the letter may be =, so -ab=1 is not a short option with a
     * value.
     */
    private static final Predicate<String> SHORT_OPTION_WITH_VALUE = SHORT_OPTION
            .and(a -> (a.length() > (SHORT_PREFIX.length() + 1)) && (a.charAt(SHORT_PREFIX.length() + 1) == VALUE_SEPARATOR));
    /**
     * Only a dash plus one letter matches; longer tokens such as -abc match no short pattern and
     * are read as a value or an operand.
     */
    private static final Predicate<String> SHORT_OPTION_NO_VALUE = SHORT_OPTION.and(a -> (a.length() == SHORT_PREFIX.length() + 1) && a.indexOf(VALUE_SEPARATOR) < 0);

    private static final Predicate<Optional<OptionValues>> HAS_PENDING_OPTION = v -> v.isPresent();
}
