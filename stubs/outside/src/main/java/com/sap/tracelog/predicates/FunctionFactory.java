// Stand-in for outside code not available here: builds TraceLog predicate functions
// (com.sap.tracelog.predicates.FunctionFactory).
package com.sap.tracelog.predicates;

public final class FunctionFactory
{
    private FunctionFactory()
    {
    }

    /** A function that always yields the given value. */
    public static Function<String> makeConst(final String value)
    {
        return new Function<String>()
        {
            public String apply(String subunit)
            {
                return value;
            }
        };
    }

    /** A predicate that holds when the subunit equals the value of the given function. */
    public static Function<Boolean> makeFromSubunit(Function<String> value)
    {
        return new SubunitIs(value);
    }

    /** Predicate "subunit equals value"; it can name its subunit so the level can be set up front. */
    public static final class SubunitIs implements Function<Boolean>
    {
        private final Function<String> m_value;

        SubunitIs(Function<String> value)
        {
            m_value = value;
        }

        public Boolean apply(String subunit)
        {
            return subunit != null && subunit.equals(m_value.apply(subunit));
        }

        /** The subunit this predicate selects (evaluated without a subunit). */
        public String subunit()
        {
            return m_value.apply(null);
        }
    }
}
