// The parts of ViewModelInitializer.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 27-42 of the first commit's ViewModelInitializer.kt
import function.Producer
import hosts.HostObserver
import hosts.LifecycleHost
import navigation.BackStackEntry
import navigation.NavBackStackEntryState
import navigation.NavDeepLink
import navigation.NavGraphState
import navigators.DialogNavigator
import navigators.FragmentNavigator
import navstate.NavBackStackViewModel
import owner.ViewModelHost
import owner.ViewModelOwner
import provider.ModelProvider
import provider.ViewModelStoreHolder
import reflection.StateErrors
import util.ViewNavigator
// ---- lines 106-112 of the first commit's ViewModelInitializer.kt
            provider.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name)
        }
        6 -> {
            val host = payload as LifecycleHost
            host.lifecycle.a(HostObserver(host))
            // The branch returns Unit explicitly, whatever the lifecycle call returns.
            Unit
// ---- lines 218-412 of the first commit's ViewModelInitializer.kt
        20 -> {
            (payload as androidx.activity.j).reportFullyDrawn()
            // This branch returns null, not Unit.
            null
        }
        21 -> androidx.lifecycle.d0_2.e(payload as androidx.lifecycle.n0_2)
        // Both checks must pass before the SavedStateHandle can be read. The entry must be added
        // to the back stack, and its lifecycle must not be DESTROYED.
        22 -> (payload as BackStackEntry).backStackKey.let { indirectBackStackEntry ->
            check(indirectBackStackEntry.isAdded) {
                "You cannot access the NavBackStackEntry's SavedStateHandle until it is added to" +
                        " the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry" +
                        " reaches the CREATED state)."
            }
            check(indirectBackStackEntry.lifecycleRegistry.d != androidx.lifecycle.r_2.DESTROYED) {
                "You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed."
            }
            // The provider is built over the entry's own ViewModelStore, so each back stack entry
            // has its own NavBackStackViewModel.
            val viewModelProvider = androidx.core.view.y_2.c(
                indirectBackStackEntry.context,
                indirectBackStackEntry.viewModelStoreProvider.value as androidx.lifecycle.k0
            )
            val modelClass = NavBackStackViewModel::class
            val provider = viewModelProvider.a as ModelProvider
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            (provider.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name)
                    as NavBackStackViewModel).savedStateHandle
        }
        23 -> {
            val fragment = payload as NavHostFragment
            val context = fragment.context
                ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
            val nc = NavGraphState(context)
            val navAction = nc.navAction
            val backStackObserver = navAction.backStackObserver
            val navigatorProvider = navAction.navigatorProvider

            // Move the back stack observer from the previous owner's lifecycle to this fragment's
            if (fragment != navAction.owner) {
                navAction.owner?.lifecycle?.b(backStackObserver)
                navAction.owner = fragment
                fragment.lifecycle.a(backStackObserver)
            }
            // Bind the controller to this fragment's ViewModelStore
            val viewModelStore = fragment.viewModelStore
            // The store may only change while the back stack is empty. Once a graph has been set,
            // switching stores fails the check below with IllegalStateException.
            if (navAction.viewModelStoreHolder != ViewModelStoreHolder.of(viewModelStore)) {
                check(navAction.backStack.isEmpty()) { "ViewModelStore should be set before setGraph call" }
                navAction.viewModelStoreHolder = ViewModelStoreHolder.of(viewModelStore)
            }
            // Both navigators are added before the graph is set further down, so dialog and
            // fragment destinations can find a navigator when the graph is inflated.
            navigatorProvider.addNavigator(
                DialogNavigator(
                    fragment.requireContext(),
                    fragment.childFragmentManager
                )
            )
            navigatorProvider.addNavigator(
                FragmentNavigator(
                    fragment.requireContext(),
                    fragment.childFragmentManager,
                    // fall back to the default container id when the fragment has none
                    fragment.id.let { id -> if (id == 0 || id == -1) 2131231240 else id }
                )
            )
            // First check if a saved state exists
            val navState = fragment.savedStateRegistry
                .a("android-support-nav:fragment:navControllerState")
            // navState is null on first creation, and then nothing is restored.
            if (navState != null) {
                // The class loader is set before any nested bundle is read, so parcelable values
                // inside can be unmarshalled with the app's classes.
                navState.classLoader = context.classLoader
                val backStackMap = navAction.backStackMap
                navAction.navigatorState =
                    if (navState.containsKey("android-support-nav:controller:navigatorState")) {
                        // A key that is present but holds null is passed to
                        // StateErrors.keyOrValueNotFound instead of being treated as absent.
                        navState.getBundle("android-support-nav:controller:navigatorState")
                            ?: StateErrors.keyOrValueNotFound("android-support-nav:controller:navigatorState")
                    } else {
                        null
                    }
                navAction.backStackBundles =
                    if (navState.containsKey("android-support-nav:controller:backStack")) {
                        ViewNavigator.getBundleList(navState, "android-support-nav:controller:backStack").toTypedArray()
                    } else {
                        null
                    }
                // The map is cleared before it is refilled, so entries from an earlier restore
                // cannot mix with this one.
                backStackMap.clear()
                // Names are restored only when both parallel arrays are present. Having one
                // without the other restores none.
                if (navState.containsKey("android-support-nav:controller:backStackDestIds")
                    && navState.containsKey("android-support-nav:controller:backStackIds")
                ) {
                    val backStackDestIds =
                        navState.getIntArray("android-support-nav:controller:backStackDestIds")
                            ?: StateErrors.keyOrValueNotFound("android-support-nav:controller:backStackDestIds")
                    val backStackIds =
                        navState.getStringArrayList("android-support-nav:controller:backStackIds")
                            ?: StateErrors.keyOrValueNotFound("android-support-nav:controller:backStackIds")
                    // index walks backStackIds in step with backStackDestIds, so both lists must
                    // be the same length. A shorter id list throws IndexOutOfBoundsException. For
                    // example, destIds [10, 20] with ids ["a", ""] gives names {10: "a", 20:
                    // null}.
                    var index = 0
                    for (destId in backStackDestIds) {
                        // an empty id is stored as null
                        navAction.backStackNames[destId] =
                            if (backStackIds[index] != "") backStackIds[index] else null
                        index++
                    }
                }
                if (navState.containsKey("android-support-nav:controller:backStackStates")) {
                    val backStackStates =
                        navState.getStringArrayList("android-support-nav:controller:backStackStates")
                            ?: StateErrors.keyOrValueNotFound("android-support-nav:controller:backStackStates")
                    for (state in backStackStates) {
                        val id = state
                        // Each saved state id has its own bundle list under a suffixed key, e.g.
                        // id "x" is read from "android-support-nav:controller:backStackStates:x".
                        // Ids whose key is absent are skipped and get no map entry.
                        val key = "android-support-nav:controller:backStackStates:" + id
                        if (navState.containsKey(key)) {
                            val savedState = ViewNavigator.getBundleList(
                                navState,
                                "android-support-nav:controller:backStackStates:" + id
                            )
                            // The deque is sized to the list, and addLast keeps the saved order,
                            // first bundle at the front.
                            val backStack = ArrayDeque<NavBackStackEntryState>(savedState.size)
                            for (bundle in savedState) {
                                backStack.addLast(NavBackStackEntryState(bundle))
                            }
                            backStackMap[id] = backStack
                        }
                    }
                }
                // An absent flag reads as false.
                val isDeepLinkHandled = navState.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                nc.deepLinkHandled = isDeepLinkHandled
            }
            // The provider is registered only after the old state has been consumed, so this read
            // returns what the previous instance saved. The saved-state registry rejects a second
            // provider under the same key.
            fragment.savedStateRegistry.c(
                "android-support-nav:fragment:navControllerState",
                androidx.activity.d_2(nc, 2)
            )

            // Then check if the graph ID was set
            val savedStateGraphId =
                fragment.savedStateRegistry.a("android-support-nav:fragment:graphId")
            if (savedStateGraphId != null) {
                // A graph id restored from saved state overrides whatever fragment.c held.
                fragment.c = savedStateGraphId.getInt("android-support-nav:fragment:graphId")
            }
            fragment.savedStateRegistry.c(
                "android-support-nav:fragment:graphId",
                androidx.activity.d_2(fragment, 3)
            )

            val savedGraphId = fragment.c
            val inflaterLazy = nc.inflater
            // A non-zero restored graph id wins over the arguments. It is set with null start
            // arguments because the back stack itself is restored from state.
            if (savedGraphId != 0) {
                navAction.setGraph(
                    inflaterLazy.value.inflate(savedGraphId), null
                )
            } else {
                val args = fragment.arguments
                // A missing arguments bundle or key yields 0, and then no graph is set here.
                val graphId = args?.getInt("android-support-nav:fragment:graphId") ?: 0
                val startDestinationArgs =
                    args?.getBundle("android-support-nav:fragment:startDestinationArgs")
                if (graphId != 0) {
                    navAction.setGraph(
                        inflaterLazy.value.inflate(graphId),
                        startDestinationArgs
                    )
                }
            }
            // The configured NavGraphState is the value of this branch. Its graph is set only when
            // a non-zero id was found.
            nc
        }
        // Only the URI string is given; the two other arguments are null.
        24 -> NavDeepLink(payload as String, null, null)
