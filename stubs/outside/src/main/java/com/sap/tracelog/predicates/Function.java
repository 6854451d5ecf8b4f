// Stand-in for outside code not available here: a TraceLog predicate function
// (com.sap.tracelog.predicates.Function), evaluated against a subunit (log4j logger name).
package com.sap.tracelog.predicates;

public interface Function<T>
{
    T apply(String subunit);
}
