// The parts of ServiceMessageCollector.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 75-77 of the first commit's ServiceMessageCollector.kt
        else -> {
            if ((host as W.M_2).h.j() !is W.N_2) {
                W.M_2.e(host, true)
