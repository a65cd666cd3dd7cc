// The parts of CloudRequestHelper.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 12-14 of the first commit's CloudRequestHelper.kt
import sqlite.OpenHelper
import sqlite.OpenHelperConfiguration
import sqlite.OpenHelperFactory
// ---- lines 44-49 of the first commit's CloudRequestHelper.kt

    override fun createDatabase(input: OpenHelperConfiguration): OpenHelper {
        val databaseName = input.name as String?
        val callback = input.callback as OpenCallback
        if (databaseName != null && !databaseName.isEmpty()) {
            return FrameworkOpenHelper(this._context, databaseName, callback, true, true)
// ---- lines 51-55 of the first commit's CloudRequestHelper.kt

        throw IllegalArgumentException(
            "Must set a non-null database name to a configuration that uses the no backup directory.")
    }
}
