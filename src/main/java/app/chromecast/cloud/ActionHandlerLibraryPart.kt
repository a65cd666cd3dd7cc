// The parts of ActionHandler.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 19-21 of the first commit's ActionHandler.kt
import launcher.ResultLauncher
import navigation.BackStackEntry
import navigator.FragmentStackNavigator
// ---- lines 62 and 102-119 of the first commit's ActionHandler.kt
            }

            else -> {
                val resolver = instance as FragmentStackNavigator
                val currentFragment = firstCapture as Fragment
                val passiveProcessing = secondCapture as BackStackEntry

                val isPending = resolver.pendingOps.any { it.first == currentFragment.tag }

                if (argument != null && !isPending) {
                    val updateParams =
                        currentFragment.viewLifecycleOwner.lifecycle
                    if (updateParams.currentState.isAtLeast(
                            Lifecycle.State.CREATED
                        )
                    ) {
                        val cancelView = resolver.viewObserverFactory(passiveProcessing) as LifecycleObserver
                        updateParams.addObserver(cancelView)
                    }
                }
