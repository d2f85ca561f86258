/*
 * Shows an application form for a job offer, lets the user attach documents and hands the finished
 * application to an email app. onCreateView inflates the layout, collects its views into a
 * JobListBinding and wires each text field so that typing copies the text into the view model's UI
 * state. onViewCreated then observes that state, a file-error status and a one-shot result, and
 * seeds the state when the view model has none yet. The add-document and send buttons both act
 * through the result LiveData: one opens the document picker, the other builds an email intent.
 * After the email app was started, the next onResume navigates back.
 */
package com.quatetra.core.ui.apply

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.data.ui.FileItemState
import app.ui.binding.JobListBinding
import app.ui.style.CustomTypefaceSpan
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.injection.apply.*
import app.migration.CoroutineUtils
import app.offers.ui.FileItemAdapter
import com.quatetra.core.ui.extensions.createEmailIntent
import com.quatetra.core.ui.extensions.getAttachmentsFolder
import com.quatetra.core.ui.extensions.getFileName
import com.quatetra.core.utils.controls.ExtraTextInputEditText
import de.quatetra.app.R
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

class ApplyFragment : InjectableApplyFragment() {

    /**
     * The view model is scoped to this fragment, so its UI state, files and flags outlive view
     * re-creation such as a rotation.
     */
    private val viewModelLazy = viewModels<ApplyViewModel>()

    val viewModel: ApplyViewModel
        get() = viewModelLazy.value

    /**
     * Read in onViewCreated only when the view model has no state yet; it supplies job title,
     * company name and, through viewModel.args, the recipient address.
     */
    private val navArgs by navArgs<ApplyFragmentArgs>()

    /**
     * Set in onCreateView; every later access uses !!, so it must not be touched before the view
     * is created.
     */
    var binding: JobListBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only an activity implementing ChromeController is adjusted; onStop undoes these changes
        // through resetChrome.
        val activity = (activity as? ChromeController)
        activity?.let {
            it.setBottomNavigationVisibility(View.GONE)
            it.setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means layout parameters of the root element are not applied
        // here; the caller attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_apply, null, false)

        // Looks up a child view of the layout that has to be present
        fun <T : View> requireChild(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val actionSend: MaterialButton = requireChild(R.id.action_send)
        val appBar: AppBarLayout = requireChild(R.id.app_bar)
        val applyAddDocument: ConstraintLayout = requireChild(R.id.apply_add_document)
        val applyAddDocumentCaption: TextView = requireChild(R.id.apply_add_document_caption)
        val applyAddDocumentIcon: ImageView = requireChild(R.id.apply_add_document_icon)
        val applyAddressCity: ExtraTextInputEditText = requireChild(R.id.apply_address_city)
        val applyAddressStreet: ExtraTextInputEditText =
            requireChild(R.id.apply_address_street)
        val applyCaptionMessageSize: TextView = requireChild(R.id.apply_caption_message_size)
        val applyDocumentsList: RecyclerView = requireChild(R.id.apply_documents_list)
        val applyEmail: ExtraTextInputEditText = requireChild(R.id.apply_email)
        val applyFormContainer: NestedScrollView = requireChild(R.id.apply_form_container)
        val applyHeader: TextView = requireChild(R.id.apply_header)
        val applyMessage: ExtraTextInputEditText = requireChild(R.id.apply_message)
        val applyOfferName: TextView = requireChild(R.id.apply_offer_name)
        val applyPhone: ExtraTextInputEditText = requireChild(R.id.apply_phone)
        val applyUserName: ExtraTextInputEditText = requireChild(R.id.apply_user_name)
        // The layout root is cast directly, so the root of fragment_apply must be a
        // ConstraintLayout or this throws ClassCastException.
        val rootContainer: ConstraintLayout = view as ConstraintLayout
        val toolbar: Toolbar = requireChild(R.id.toolbar)

        // rootContainer is passed twice, once as the binding's root view and once in the
        // second-to-last position.
        binding = JobListBinding(
            rootContainer,
            actionSend,
            appBar,
            applyAddDocument,
            applyAddDocumentCaption,
            applyAddDocumentIcon,
            applyAddressCity,
            applyAddressStreet,
            applyCaptionMessageSize,
            applyDocumentsList,
            applyEmail,
            applyFormContainer,
            applyHeader,
            applyMessage,
            applyOfferName,
            applyPhone,
            applyUserName,
            rootContainer,
            toolbar
        )

        applyAddDocument.setOnClickListener {
            // The picker is opened only while no file is active; the DiscardChanges result is
            // turned into filePicker.launch by the result observer in onViewCreated.
            if (!viewModel.hasActiveFiles()) {
                viewModel.mutableResult.value = DiscardChanges
            }
        }

        applyUserName.attachTextChangedAction {
            val userName = it?.toString()
            // Until onViewCreated has seeded the state, uiState is null and edits are dropped
            // instead of building a partial state.
            val uiState = viewModel.uiState.value ?: return@attachTextChangedAction
            viewModel.mutableUiState.value = uiState.copy(userName = userName)
        }

        applyAddressStreet.attachTextChangedAction {
            val addressStreet = it?.toString()
            val uiState = viewModel.uiState.value ?: return@attachTextChangedAction
            viewModel.mutableUiState.value = uiState.copy(addressStreet = addressStreet)
        }

        applyAddressCity.attachTextChangedAction {
            val addressCity = it?.toString()
            val uiState = viewModel.uiState.value ?: return@attachTextChangedAction
            viewModel.mutableUiState.value = uiState.copy(addressCity = addressCity)
        }

        applyEmail.attachTextChangedAction {
            val email = it?.toString()
            val uiState = viewModel.uiState.value ?: return@attachTextChangedAction
            viewModel.mutableUiState.value = uiState.copy(email = email)
        }

        applyPhone.attachTextChangedAction {
            val phone = it?.toString()
            val uiState = viewModel.uiState.value ?: return@attachTextChangedAction
            viewModel.mutableUiState.value = uiState.copy(phone = phone)
        }

        applyMessage.attachTextChangedAction {
            val message = it?.toString()
            val uiState = viewModel.uiState.value ?: return@attachTextChangedAction
            viewModel.mutableUiState.value = uiState.copy(message = message)
        }

        actionSend.setOnClickListener {
            val userName = applyUserName.text.toString()
            val addressStreet = applyAddressStreet.text.toString()
            val addressCity = applyAddressCity.text.toString()
            val email = applyEmail.text.toString()
            val phone = applyPhone.text.toString()
            val personalMessage = applyMessage.text.toString()
            // Everything below runs only when no file is active, so a tap during a file operation
            // does nothing.
            if (!viewModel.hasActiveFiles()) {
                val savedUserName = viewModel.personalRepository.userName
                // The comparison must run before the repository is overwritten further down;
                // otherwise saved and entered values would always match and no event would be
                // logged. An empty saved value logs a set event, any other differing value a
                // change event.
                if (savedUserName != userName) {
                    viewModel.analytics.logEvent(
                        if (savedUserName.isEmpty()) "ShortApply_Set_Name" else "ShortApply_Change_Name"
                    )
                }
                val savedAddressStreet = viewModel.personalRepository.addressStreet
                if (savedAddressStreet != addressStreet) {
                    viewModel.analytics.logEvent(
                        if (savedAddressStreet.isEmpty()) "ShortApply_Set_Adress" else "ShortApply_Change_Adress"
                    )
                }
                val savedAddressCity = viewModel.personalRepository.addressCity
                if (savedAddressCity != addressCity) {
                    viewModel.analytics.logEvent(
                        if (savedAddressCity.isEmpty()) "ShortApply_Set_Location" else "ShortApply_Change_Location"
                    )
                }
                val savedEmail = viewModel.personalRepository.email
                if (savedEmail != email) {
                    viewModel.analytics.logEvent(
                        if (savedEmail.isEmpty()) "ShortApply_Set_Email" else "ShortApply_Change_Email"
                    )
                }
                val savedPhone = viewModel.personalRepository.phone
                if (savedPhone != phone) {
                    viewModel.analytics.logEvent(
                        if (savedPhone.isEmpty()) "ShortApply_Set_Phonenumber" else "ShortApply_Change_Phonenumber"
                    )
                }
                if (personalMessage.isNotEmpty()) {
                    viewModel.analytics.logEvent("ShortApply_Set_Message")
                }
                viewModel.personalRepository.userName = userName
                viewModel.personalRepository.addressStreet = addressStreet
                viewModel.personalRepository.addressCity = addressCity
                viewModel.personalRepository.email = email
                viewModel.personalRepository.phone = phone
                // The message is stored under the same preferences key that onViewCreated reads to
                // seed the message field on the next visit.
                viewModel.personalRepository.sharedPreferences.edit()
                    .putString("PersonalMessage", personalMessage)
                    .apply()
                viewModel.analytics.logEvent("ShortApply_Sendbutton")

                val resources = viewModel.getApplication<Application>().resources
                val attachmentsFolder = viewModel.getApplication<Application>().getAttachmentsFolder()
                // Each file item is expected to have been copied into the attachments folder under
                // its fileName; only the names are taken from the view model.
                val attachments = viewModel.files.map { File(attachmentsFolder, it.fileName) }
                val context = viewModel.getApplication<Application>()
                val args = viewModel.args
                val recipient = args?.email
                val subject = resources.getString(
                    R.string.apply_email_subject_format,
                    args?.jobTitle,
                    resources.getString(R.string.app_name)
                )

                // The body is greeting, a blank separator, the message, the closing line and a
                // blank separator, followed by one line per non-empty signature part.
                val body = StringBuilder()
                body.append(resources.getString(R.string.apply_email_body_greetings))
                body.append("\n\r\n\r")
                body.append(personalMessage)
                body.append("\n\r")
                body.append(resources.getString(R.string.apply_email_body_final))
                body.append("\n\r\n\r")
                if (userName.isNotEmpty()) {
                    body.append(resources.getString(R.string.apply_email_body_signature_name_format, userName))
                    body.append("\n\r")
                }
                if (email.isNotEmpty()) {
                    body.append("\n\r")
                    body.append(resources.getString(R.string.apply_email_body_signature_email_format, email))
                }
                if (phone.isNotEmpty()) {
                    body.append("\n\r")
                    body.append(resources.getString(R.string.apply_email_body_signature_phone_format, phone))
                }
                if (addressStreet.isNotEmpty() || addressCity.isNotEmpty()) {
                    // With street "Main St 1" and city "Springfield" the address is "Main St 1,
                    // Springfield"; with an empty city it is just "Main St 1", and with both empty
                    // no address line is written.
                    val address = when {
                        addressStreet.isEmpty() -> addressCity
                        addressCity.isEmpty() -> addressStreet
                        else -> "$addressStreet, $addressCity"
                    }
                    body.append("\n\r")
                    body.append(resources.getString(R.string.apply_email_body_signature_address_format, address))
                }
                val bodyText = body.toString()

                val intent: Intent
                // The intent type follows the attachment count: none uses the plain email intent
                // helper, one uses ACTION_SEND with a single stream URI, more use
                // ACTION_SEND_MULTIPLE with a URI list.
                if (attachments.isEmpty()) {
                    intent = createEmailIntent(recipient, subject, bodyText)
                } else if (attachments.size == 1) {
                    intent = Intent(Intent.ACTION_SEND)
                    intent.data = Uri.parse("mailto:")
                    intent.type = "text/plain"
                    // The read-grant flag lets the receiving mail app open the content URIs
                    // produced by FileProvider without having file access of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    if (!recipient.isNullOrEmpty()) {
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
                    }
                    if (subject.isNotEmpty()) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                    }
                    if (bodyText.isNotEmpty()) {
                        intent.putExtra(Intent.EXTRA_TEXT, bodyText)
                    }
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(context, "de.quatetra.app.fileprovider", attachments.first())
                    )
                } else {
                    val attachmentUris = attachments.map {
                        FileProvider.getUriForFile(context, "de.quatetra.app.fileprovider", it)
                    }
                    intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    intent.data = Uri.parse("mailto:")
                    intent.type = "text/plain"
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    if (!recipient.isNullOrEmpty()) {
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
                    }
                    if (subject.isNotEmpty()) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                    }
                    if (bodyText.isNotEmpty()) {
                        intent.putExtra(Intent.EXTRA_TEXT, bodyText)
                    }
                    // ACTION_SEND_MULTIPLE expects EXTRA_STREAM as an ArrayList of URIs, hence the
                    // copy of the mapped list.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(attachmentUris))
                }
                // Set before the email activity starts, so that when the user comes back, onResume
                // sees the flag and leaves the form.
                viewModel.initialized = true
                viewModel.mutableResult.value = ApplySendEmail(intent)
            }
        }

        binding!!.run {
            // The list sits inside the NestedScrollView and gets an explicit height in the state
            // observer, so it does not scroll on its own.
            documentsList.isNestedScrollingEnabled = false
            documentsList.setHasFixedSize(true)

            val activity = activity
            if (activity is AppCompatActivity) {
                // Needed so that the toolbar's home button reaches onOptionsItemSelected.
                setHasOptionsMenu(true)
                activity.setSupportActionBar(toolbar)
            }

            val backCallback = ApplyBackCallback(this@ApplyFragment, true)
            // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
            // later view does not stack a second one.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        }

        return binding!!.rootView
    }

    @Suppress("DEPRECATION")
    private fun onBackAction(action: Int) {
        // A positive dialog answer repeats the back press; a negative or any other button leaves
        // the form open.
        when (action) {
            DialogInterface.BUTTON_POSITIVE -> requireActivity().onBackPressed()
            DialogInterface.BUTTON_NEGATIVE -> return
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // ComponentActivity.onBackPressed goes through the OnBackPressedDispatcher, so the
                // up button reaches the same ApplyBackCallback as the system back key.
                activity?.onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        val viewModel = viewModel
        // Once the email intent was fired, returning to this screen pops it instead of showing the
        // filled form again.
        if (viewModel.initialized) {
            viewModel.mutableResult.value = NavigateBack
        }
    }

    override fun onStop() {
        super.onStop()
        (activity as? ChromeController)?.resetChrome()
        // Hides the keyboard so it does not stay open over the next screen.
        CoroutineUtils.hideSoftInput(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.run {
            CoroutineUtils.applyInsets(container,
                window = activity?.window,
                appBar = appBar
            )
        }

        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            val offerName = String.format(
                getString(R.string.apply_name_format),
                uiState.jobTitle, uiState.companyName
            )
            val spannableApplyName = SpannableString(offerName)
            try {
                val typeface = Typeface.create(
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_light),
                    Typeface.NORMAL
                )
                // The pattern matches positional placeholders such as %1$s. For a format "%1$s at
                // %2$s", removing them leaves " at ", which is found in "Developer at Acme" at
                // index 9, so characters 9 to 13 get the light typeface.
                val placeholderPattern = Pattern.compile("%\\d\\\$s")
                val nameFormat = getString(R.string.apply_name_format)
                val literalPart = placeholderPattern.matcher(nameFormat).replaceAll("")
                val spanStart = offerName.indexOf(literalPart)
                val spanEnd = spanStart + literalPart.length
                spannableApplyName.setSpan(
                    CustomTypefaceSpan(typeface),
                    spanStart,
                    spanEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (error: Resources.NotFoundException) {
            }

            binding!!.run {
                offerNameText.text = spannableApplyName
                userNameField.setTextSilently(uiState.userName)
                streetField.setTextSilently(uiState.addressStreet)
                cityField.setTextSilently(uiState.addressCity)
                emailField.setTextSilently(uiState.email)
                phoneField.setTextSilently(uiState.phone)
                // The limit comes from messageSize, which is 200 in the initial state; the caption
                // below shows the same number.
                messageField.filters += InputFilter.LengthFilter(uiState.messageSize)
                messageField.setHint(getString(R.string.apply_hint_message_format, uiState.jobTitle))
                messageField.setTextSilently(uiState.message)
                messageSizeCaption.text =
                    getString(R.string.apply_message_size_format, uiState.messageSize)
            }

            val files = uiState.files
            val binding = binding!!
            val recycler = binding.documentsList
            // The adapter is created once. Later emissions only pass the new list through
            // submitList.
            if (recycler.adapter == null) {
                // RemoveFileAction receives the list from the first emission only.
                recycler.adapter = FileItemAdapter(RemoveFileAction(this, files))
            }
            val filesCount = files.size
            // The list grows with its items up to three rows and scrolls inside for more; with 5
            // files and an item height of 64 px the height is 192 px, with no files it is 0.
            val visibleCount = if (filesCount > 3) 3 else filesCount
            val minHeight =
                recycler.resources.getDimensionPixelSize(R.dimen.file_item_height) * visibleCount
            recycler.layoutParams.height = minHeight
            recycler.requestLayout()

            (recycler.adapter as FileItemAdapter).submitList(files)
            // New files are inserted at index 0, so scrolling to the top shows the latest one.
            recycler.scrollToPosition(0)
        }

        viewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                FileError.FILE_ERROR_GET_ACCESS -> {
                    Snackbar.make(
                        binding!!.container,
                        R.string.message_file_error_get_access,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                FileError.FILE_ERROR_COPY -> {
                    Snackbar.make(
                        binding!!.container,
                        R.string.message_file_error_copy,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                else -> {
                }
            }
        }

        viewModel.result.observe(viewLifecycleOwner) { result ->
            when (result) {
                NavigateBack -> findNavController().navigateUp()
                is ApplySendEmail -> startActivity(result.intent)
                // Any type of file may be picked.
                DiscardChanges -> filePicker.launch(arrayOf(MIME_TYPE_ALL_FILES))
                else -> {
                }
            }
        }

        val viewModel = viewModel
        val args = navArgs
        // Seeding happens only when the view model has no state yet, so a re-created view keeps
        // the user's edits and the file list.
        if (viewModel.uiState.value == null) {
            viewModel.args = args
            viewModel.mutableUiState.value = ApplyUiState(
                args.jobTitle,
                args.companyName,
                viewModel.personalRepository.userName,
                viewModel.personalRepository.addressStreet,
                viewModel.personalRepository.addressCity,
                viewModel.personalRepository.email,
                viewModel.personalRepository.phone,
                viewModel.personalRepository.sharedPreferences.getString("PersonalMessage", "") ?: "",
                200,
                emptyList()
            )
            // viewModelScope keeps the fetch running if the view is destroyed while it is in
            // progress.
            viewModel.viewModelScope.launch {
                viewModel.fetchFilesCoroutine()
            }
        }

        // When the keyboard opens while the street field has the focus, the form scrolls down.
        CoroutineUtils.observeKeyboard(requireActivity(), ScrollToFocusedField(this), {})
    }

    /**
     * registerForActivityResult must be called before the fragment is started, which is why the
     * launcher is created as a property instead of in a lifecycle method. The callback gets null
     * when the user cancels the picker, and then does nothing.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) {
        it?.let { fileReference ->
            val fileName = requireContext().getFileName(fileReference)
            // A URI without a resolvable display name is treated like a denied permission and
            // reported as an access error.
            val hasFileName = !fileName.isNullOrEmpty()

            // Get a persistable permission to access the file
            val persistableGranted = hasFileName &&
                    try {
                        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        val resolver = requireContext().contentResolver
                        // A persistable grant keeps read access to the document after the app
                        // restarts, which later attachment handling may need.
                        resolver.takePersistableUriPermission(fileReference, flags)
                        true
                    } catch (error: SecurityException) {
                        false
                    }
            val viewModel = viewModel
            if (persistableGranted) {
                viewModel.analytics.logEvent("ShortApply_Add_Docs")
                // The item is inserted before the copy starts so the list shows a progress row at
                // once; fileName is not null here because hasFileName was checked.
                viewModel.files.add(0, FileItem(fileName!!, 0, FileItemState.PROGRESS))
                viewModel.publishFiles()
                viewModel.viewModelScope.launch {
                    viewModel.copyFileCoroutine(fileReference, fileName)
                }
            } else {
                // Both a missing name and a refused permission end here and show the access-error
                // Snackbar through the status observer.
                viewModel.mutableStatus.value = FileError.FILE_ERROR_GET_ACCESS
            }
        }
    }

    companion object {

        private const val MIME_TYPE_ALL_FILES = "*/*"
    }
}
