// The parts of AppViewModelFactory.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 23-28 of the first commit's AppViewModelFactory.kt
    }

    constructor(initializers: Array<ViewModelInitializer<*>>) {
        this.context = null
        this.initializers2 = initializers
        type = 1
