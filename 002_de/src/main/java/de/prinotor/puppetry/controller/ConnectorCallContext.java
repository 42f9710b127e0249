/*
 * Records one connector call: the method, its context type, its arguments and its start time, and
 * later its result, error, completion flag and end time. Every constructor binds the new instance
 * to the calling thread through a ThreadLocal. current() reads that binding, activate() rebinds an
 * existing instance to whichever thread calls it, and clearCurrent() removes the binding.
 * describeStart builds a log line before the call. describe and describeWithResult stamp the end
 * time, store the result and add the outcome, the duration and, if asked, the response.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.ws.Holder;

public class ConnectorCallContext {

    /**
     * Each constructor overwrites this slot, so creating a second context on a thread replaces the
     * first until activate is called on the first again. Nothing here removes the binding except
     * clearCurrent.
     */
    private static final ThreadLocal<ConnectorCallContext> CURRENT = new ThreadLocal<>();

    /**
     * Shared by all threads; incrementAndGet gives each instance a distinct id, and the first
     * instance in the JVM gets 1.
     */
    private static final AtomicLong idCounter = new AtomicLong();
    private final long id;
    private final ConMethod method;
    private final ContextType contextType;
    private final Optional<String> optionalName;
    private final List<String> parameterNames;
    private final Object[] arguments;
    private final Date startTime;
    /**
     * Filled only by buildDescription: describe stores null here and describeWithResult stores its
     * argument.
     */
    private Object result;
    private Throwable error;
    /**
     * Changed only by complete(); building a description does not mark the call completed.
     */
    private boolean completed = false;
    /**
     * Stamped by the first describe or describeWithResult call and kept afterwards, so repeated
     * descriptions report the same duration.
     */
    private Date endTime;
    /**
     * Only the name/description constructor and the setters fill name and description; the
     * method-based constructors leave both null.
     */
    private String name;
    private String description;

    /**
     * Has no optional name and no parameter names; the varargs array is kept as passed, not
     * copied.
     */
    public ConnectorCallContext(final ConMethod method, final ContextType contextType, final Object... arguments) {
        this.id = idCounter.incrementAndGet();
        this.method = method;
        this.contextType = contextType;
        this.optionalName = Optional.empty();
        this.parameterNames = Collections.emptyList();
        this.arguments = arguments;
        this.startTime = new Date();
        setCurrent(this);
    }

    /**
     * A present parameterName becomes a one-element list and an empty Optional becomes an empty
     * list.
     */
    public ConnectorCallContext(final ConMethod method, final ContextType contextType, final Optional<String> optionalName, final Optional<String> parameterName, final Object... arguments) {
        this.id = idCounter.incrementAndGet();
        this.method = method;
        this.contextType = contextType;
        this.optionalName = optionalName;
        this.parameterNames = parameterName.map(s -> Arrays.asList(s)).orElse(Collections.emptyList());
        this.arguments = arguments;
        this.startTime = new Date();
        setCurrent(this);
    }

    /**
     * unmodifiableList is a read-only view, so later changes the caller makes to the original list
     * still show through getParameterNames.
     */
    public ConnectorCallContext(final ConMethod method, final ContextType contextType, final Optional<String> optionalName, final List<String> parameterNames, final Object... arguments) {
        this.id = idCounter.incrementAndGet();
        this.method = method;
        this.contextType = contextType;
        this.optionalName = optionalName;
        this.parameterNames = Collections.unmodifiableList(parameterNames);
        this.arguments = arguments;
        this.startTime = new Date();
        setCurrent(this);
    }

    public ConnectorCallContext(final ConMethod method, final ContextType contextType, final List<String> parameterNames, final Object... arguments) {
        this.id = idCounter.incrementAndGet();
        this.method = method;
        this.contextType = contextType;
        this.optionalName = Optional.empty();
        this.parameterNames = Collections.unmodifiableList(parameterNames);
        this.arguments = arguments;
        this.startTime = new Date();
        setCurrent(this);
    }

    /**
     * Context without a method: method is null, so the describe methods print "null(" at the
     * start. The empty argument array means showArguments prints nothing between the parentheses.
     */
    public ConnectorCallContext(final String name, final String description) {
        this.id = idCounter.incrementAndGet();
        this.method = null;
        this.contextType = null;
        this.optionalName = Optional.empty();
        this.parameterNames = Collections.emptyList();
        this.arguments = new Object[0];
        this.startTime = new Date();
        this.name = name;
        this.description = description;
        setCurrent(this);
    }

    /**
     * Re-binds this instance as the calling thread's current context, for example after another
     * context replaced it.
     */
    public void activate() {
        CURRENT.set(this);
    }

    public static ConnectorCallContext current() {
        return CURRENT.get();
    }

    private static void setCurrent(final ConnectorCallContext callContext) {
        CURRENT.set(callContext);
    }

    public static void clearCurrent() {
        CURRENT.remove();
    }

    public long getId() {
        return id;
    }

    public ConMethod getMethod() {
        return method;
    }

    public ContextType getContextType() {
        return contextType;
    }

    public Optional<String> getOptionalName() {
        return optionalName;
    }

    public List<String> getParameterNames() {
        return parameterNames;
    }

    /**
     * Returns the internal array itself, so changes made by a caller are visible in later
     * descriptions.
     */
    public Object[] getArguments() {
        return arguments;
    }

    public Object getResult() {
        return result;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * Example: if the method prints as "sign" and the arguments are "a" and 3, the result is
     * "sign(a, 3)..."; with showArguments false it is "sign(..)...".
     */
    public String describeStart(final boolean showArguments) {
        final StringBuilder description = new StringBuilder();
        description.append(method);
        description.append("(");
        appendArguments(showArguments, description);
        description.append(")...");
        return description.toString();
    }

    /**
     * Passes resultIsVoid=true, so the response part reads "void" and the stored result becomes
     * null.
     */
    public String describe(final boolean success, final boolean showArguments) {
        return buildDescription(success, true, null, showArguments);
    }

    public String describeWithResult(final boolean success, final Object result, final boolean showArguments) {
        return buildDescription(success, false, result, showArguments);
    }

    /**
     * Example with showArguments false, start at 1000 ms and end at 1250 ms: "sign(..)...
     * SUCCESS[Duration: 250 ms]". With showArguments true and result "ok" the output is
     * "sign(a)... SUCCESS[Duration: 250 ms][Response: ok]". The response is printed only together
     * with the arguments.
     */
    private String buildDescription(final boolean success, boolean resultIsVoid, Object result, final boolean showArguments) {
        // Only the first description sets the end time, so the duration is measured to that
        // moment.
        if (endTime == null) {
            endTime = new Date();
        }
        this.result = result;
        final StringBuilder description = new StringBuilder();
        description.append(method);
        description.append("(");
        appendArguments(showArguments, description);
        description.append(")... ");
        description.append(success ? "SUCCESS" : "ERROR");
        description.append("[Duration: ").append(endTime.getTime() - startTime.getTime()).append(" ms]");
        if (showArguments) {
            description.append("[Response: ").append(resultIsVoid ? "void" : result).append("]");
        }
        return description.toString();
    }

    public boolean isCompleted() {
        return completed;
    }

    public void complete() {
        this.completed = true;
    }

    public void setError(final Throwable t) {
        this.error = t;
    }

    public Throwable getError() {
        return error;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * A javax.xml.ws Holder wraps an in/out parameter, so its current value is printed instead of
     * the holder object; a null argument prints as "null".
     */
    private void appendArguments(final boolean showArguments, final StringBuilder description) {
        if (showArguments) {
            for (int i = 0; i < arguments.length; i++) {
                if (i > 0) {
                    description.append(", ");
                }
                if (arguments[i] instanceof Holder) {
                    description.append(((Holder) arguments[i]).value);
                } else {
                    description.append(arguments[i]);
                }
            }
        } else {
            description.append("..");
        }
    }
}
