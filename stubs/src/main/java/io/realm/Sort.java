// Stand-in for Realm (needs a Gradle transform and native libraries): sort order of a query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
