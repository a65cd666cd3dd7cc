// The parts of ScreenShareNotifier.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 3-11 of the first commit's ScreenShareNotifier.kt
import C.g_2
import C.l_2
import C.q
import C.r_2
import D.f_2
import D6.s_2
import J5.e_2
import K5.F_2
import T0.d_2
// ---- lines 25-28 of the first commit's ScreenShareNotifier.kt
import java.util.LinkedHashMap
import m6.o_2
import t5.Q_2
import z5.B_2
// ---- lines 41-47 of the first commit's ScreenShareNotifier.kt
    private lateinit var owner: CastApplication

    lateinit var resolverContext: n_2
    var declaration: t5.l_2? = null
    var indexOffset: Int = 0
    lateinit var typeParameterIndices: Map<Any?, Int>
    lateinit var resolve: Any
// ---- lines 84-101 of the first commit's ScreenShareNotifier.kt
    public constructor(c: n_2, declaration: t5.l_2?, typeParameterOwner: N5.e_2, indexOffset: Int) {
        this.resolverContext = c
        this.declaration = declaration
        this.indexOffset = indexOffset
        // Position of each type parameter in its owner
        val indices = LinkedHashMap<Any?, Int>()
        // Indices start at 0 and follow the owner's order, e.g. [T, U] gives {T=0, U=1};
        // indexOffset is stored but not added here.
        var index = 0
        for (typeParameter in typeParameterOwner.typeParameters) {
            indices[typeParameter] = index
            index++
        }
        this.typeParameterIndices = indices
        val storageManager: o_2 = (this.resolverContext.a as J5.a_2).a
        this.resolve = (storageManager as m6.l_2).c(s_2(this, 6))
    }

// ---- lines 146-157 of the first commit's ScreenShareNotifier.kt
                    val notification = notificationBuilder.s
                    notification.sound = silentSound
                    notification.audioStreamType = -1
                    notification.audioAttributes = q.a(
                        q.d(
                            q.c(
                                q.b(),
                                4
                            ),
                            5
                        )
                    )
