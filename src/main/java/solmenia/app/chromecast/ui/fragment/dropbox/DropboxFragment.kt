/*
 * Shows a Dropbox list and, on each resume, either takes a fresh credential from AuthActivity.c's
 * extras or reloads the text saved under dropbox_key_credential, then launches work on viewModel
 * with it. onCreateView wires the binding, adapter, click and viewModel callbacks; onViewCreated
 * adds the menu provider.
 */
package solmenia.app.chromecast.ui.fragment.dropbox

import K2.a_2
import K2.m_2
import N2.t_2
import N2.u_2
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.C_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.r_2
import androidx.recyclerview.widget.LinearLayoutManager
import com.dropbox.core.android.AuthActivity
import e3.q
import i3.b_2
import i3.i_2
import i3.k_2
import k7.d_2

class DropboxFragment : C_2() {

    lateinit var binding: t_2
    lateinit var dropboxAdapter: m_2
    var listener: W2.c_2? = null

    val viewModel: k_2 by lazy(b_2(this, 0))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Returns before assigning when the context is not a W2.c_2, leaving listener unchanged.
        listener = (context as? W2.c_2) ?: return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = (U.k_2.K(layoutInflater, 2131427390, container, false, null) as t_2).apply {
            // Assign the view model and mark it dirty so the binding refreshes
            val impl = this as u_2
            impl.u = viewModel
            synchronized(impl) {
                impl.y = impl.y or 8L
            }
            impl.w(2)
            impl.Q()
            S(viewLifecycleOwner)
        }

        dropboxAdapter = m_2(viewLifecycleOwner,i3.c_2(this, 2))

        binding.s.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = dropboxAdapter
        }

        binding.r.setOnClickListener(a_2(this, 5))

        viewModel.g.e(viewLifecycleOwner, q(i3.c_2(this, 0), 4))
        viewModel.c.e(viewLifecycleOwner, q(i3.c_2(this, 1), 4))

        return binding.e
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no reference to the host outlives the attachment.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // credential is null unless AuthActivity.c is set and ACCESS_TOKEN, ACCESS_SECRET and UID
        // are all non-empty.
        val credential = AuthActivity.c?.let { intent ->
            val accessToken = intent.getStringExtra("ACCESS_TOKEN")
            val secret = intent.getStringExtra("ACCESS_SECRET")
            val uid = intent.getStringExtra("UID")
            if (!accessToken.isNullOrEmpty() && !secret.isNullOrEmpty() && !uid.isNullOrEmpty()) {
                val consumerKey = intent.getStringExtra("CONSUMER_KEY")
                val refreshToken = intent.getStringExtra("REFRESH_TOKEN")
                // A missing EXPIRES_AT gives -1, and negatives become null; 0 is kept.
                val expiresAt = intent.getLongExtra("EXPIRES_AT", -1L).let { if (it >= 0) it else null }
                h2.b_2(accessToken, refreshToken, consumerKey, null, expiresAt)
            } else null
        }

        if (credential != null) {
            if (Q2.k_2.d == null) {
                Q2.k_2.d = Q2.k_2(1)
            }
            // Saved under the same key the else branch parses back on a later resume.
            Q2.k_2.d!!.b(credential.toString(), "dropbox_key_credential")
            val vm = viewModel
            d7.z_2.r(d0_2.f(vm), d_2.c, null, i_2(vm, credential, null), 2)
            Bundle().also {
                // Logged only for a credential from the intent, never for a reloaded one.
                com.bumptech.glide.f_2.r().a.logEvent("zz_logged_in_dropbox", it)
            }
        } else {
            if (Q2.k_2.d == null) {
                Q2.k_2.d = Q2.k_2(1)
            }
            // Before any sign-in nothing is stored, and the empty text fails to parse below.
            val tokenStr: String = Q2.k_2.d!!.a(String::class.java, "dropbox_key_credential") ?: ""
            // Any exception while parsing, reading or casting yields null, so empty or malformed
            // saved text skips the launch.
            val cred = try {
                val reader = h2.b_2.f
                val parser = g2.c_2.d.e(tokenStr)
                try {
                    reader.f(parser) as h2.b_2
                } finally {
                    // Runs even if reading throws, closing the parser before the catch maps the
                    // failure to null.
                    parser.close()
                }
            } catch (e: Exception) { null }
            // Comparing with false means a null from viewModel.g.d() also blocks the relaunch.
            if (cred != null && viewModel.g.d() == false) {
                val vm = viewModel
                d7.z_2.r(d0_2.f(vm), d_2.c, null, i_2(vm, cred, null), 2)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Menu items show only while the view lifecycle is at least RESUMED and go away when it is
        // destroyed.
        requireActivity().addMenuProvider(i3.d_2(this, 0), viewLifecycleOwner, r_2.RESUMED)
    }
}
