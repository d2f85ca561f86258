/*
 * Shows the user's stored documents and lets them add files from any document provider, drawing
 * all state from DocumentsViewModel. A tap on the empty placeholder asks the view model to open
 * the picker. The fragment answers that action by launching the system picker. The picked Uri
 * comes back with its resolved name and a flag for whether read access could be kept, and is
 * handed to the view model. The file list, error messages and one-off navigation or picker actions
 * come back through three LiveData streams that are observed on the view lifecycle.
 */
package com.quatetra.core.ui.profile.documents

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import app.ui.binding.ListScreenBinding2
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.offers.ui.FileItemAdapter
import app.migration.CoroutineUtils.applyInsets
import com.quatetra.core.ui.utils.getFileName
import app.profile.documents.state.DocumentsBaseFragment
import app.profile.documents.state.DocumentsError
import app.profile.documents.state.DocumentsFetchAction
import app.profile.documents.state.DocumentsState
import app.profile.documents.state.FileDeleteHandler
import de.quatetra.app.R
import androidx.navigation.fragment.findNavController

class DocumentsFragment : DocumentsBaseFragment() {

    companion object {
        private const val ZERO = 0
    }

    /**
     * Set in onCreateView; the force-unwraps in onViewCreated rely on the fragment lifecycle
     * calling onCreateView first.
     */
    private var binding: ListScreenBinding2? = null
    val viewModel: DocumentsViewModel by viewModels()
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created. A null Uri means the picker was cancelled, and nothing happens then.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        uri?.let {
            val fileName = requireContext().getFileName(it)
            // Access counts only if a file name was resolved and the read permission could be persisted
            val hasAccess = if (!fileName.isNullOrEmpty()) {
                try {
                    // Keeps read access after the app restarts. It throws SecurityException when
                    // the provider gave no persistable grant, and the view model then reports
                    // FILE_ERROR_GET_ACCESS.
                    requireContext().contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    true
                } catch (se: SecurityException) {
                    false
                }
            } else {
                false
            }
            // fileName can be null or empty here only when hasAccess is false.
            viewModel.onExternalFileSelect(it, fileName, hasAccess)
        }
    }

    /**
     * Only hosts that implement ChromeController get the visible bottom navigation and the white
     * status bar; other hosts are left untouched.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? ChromeController)?.let {
            it.setBottomNavigationVisibility(View.VISIBLE)
            it.setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListScreenBinding2.inflate(inflater)
        binding!!.let { binding ->
            binding.placeholder.setOnClickListener {
                // hasActiveFiles is true while any selected file is not in BASIC_DELETE. A tap
                // during a running copy therefore opens nothing, while an empty list always opens
                // the picker.
                if (!viewModel.hasActiveFiles()) {
                    viewModel.openFilePicker()
                }
            }
            binding.list.setHasFixedSize(true)

            (activity as? AppCompatActivity)?.let { activity ->
                setHasOptionsMenu(true)
                activity.setSupportActionBar(binding.toolbar)
            }

            // Tied to viewLifecycleOwner, so the back callback is removed when the view is
            // destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, DocumentsFetchAction(this, true))
            return binding.root
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // For home, this forwards to the activity's onBackPressed and returns true. That path
            // goes through the back dispatcher and reaches the callback registered in
            // onCreateView.
            android.R.id.home -> takeIf { item.itemId == android.R.id.home }?.apply { activity?.onBackPressed() } != null
            else -> false
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyInsets(
            binding!!.content,
            activity?.window,
            binding!!.appBar
        )
        viewModel.run {
            files.observe(viewLifecycleOwner, Observer { (documents) ->
                with(binding!!.list) {
                    // The adapter is created only on the first emission; later emissions just
                    // submit the new list.
                    if (adapter == null) adapter = FileItemAdapter(FileDeleteHandler(this@DocumentsFragment, documents))
                    (adapter as FileItemAdapter).submitList(documents)
                    // New files are inserted at index 0 in the view model, so scrolling to the top
                    // keeps the newest row visible.
                    scrollToPosition(ZERO)
                }
            })

            errors.observe(viewLifecycleOwner, Observer { error ->
                when (error) {
                    // Each known error shows a short Snackbar on the content view; any other value
                    // is ignored.
                    DocumentsError.FILE_ERROR_GET_ACCESS ->
                        Snackbar.make(binding!!.content, R.string.message_file_error_get_access, Snackbar.LENGTH_SHORT).show()
                    DocumentsError.FILE_ERROR_COPY ->
                        Snackbar.make(binding!!.content, R.string.message_file_error_copy, Snackbar.LENGTH_SHORT).show()
                    DocumentsError.FILE_ERROR_DELETE ->
                        Snackbar.make(binding!!.content, R.string.message_file_error_delete, Snackbar.LENGTH_SHORT).show()
                    else -> Unit
                }
            })

            actions.observe(viewLifecycleOwner, Observer {
                when (it) {
                    // The state names are used as they stand: DocumentsLoadingState leaves the
                    // screen, and DocumentsLoadedState opens the picker accepting any MIME type.
                    DocumentsState.DocumentsLoadingState -> findNavController().navigateUp()
                    DocumentsState.DocumentsLoadedState -> filePicker.launch(arrayOf("*/*"))
                    else -> Unit
                }
            })

            // The view model outlives the view, so a recreated view reuses its list. Calling
            // fetchFiles again would first reset the list to empty.
            if (viewModel.files.value == null) {
                fetchFiles()
            }
        }
    }
}
