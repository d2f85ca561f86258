/*
 * Edits or activates a job alert inside a bottom sheet. onCreateView binds the layout, passes the
 * navigation arguments to the activity-scoped JobAlertEditViewModel and wires suggestion adapters
 * to the title and location fields. The viewState observer pushes the title, location, distance
 * and job-type switches into the view. The apply button sends the current choices to activate. The
 * view model answers with either a duplicate warning, shown as a toast, or a navigation event,
 * which this fragment turns into a fragment result before navigating up.
 */
package com.quatetra.core.ui.zenbevex.edit

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemBasic
import de.quatetra.app.R
import app.zenbevex.edit.JobAlertActivateEditNavigate
import app.zenbevex.edit.JobAlertEditFragmentArgs
import app.zenbevex.edit.JobAlertEditFragmentBase
import app.zenbevex.edit.JobAlertWarning
import app.zenbevex.edit.JobTitleClickListener
import app.zenbevex.edit.LocationClickListener
import app.common.core.ui.jobalerts.edit.JobTitleTextWatcher
import app.common.core.ui.jobalerts.edit.LocationTextWatcher
import app.zenbevex.edit.ConsumeTouchListener
import app.ui.binding.FilterDialogBinding
import app.usecases.JobSuggestionUseCase
import app.usecases.LocationSuggestionUseCase
import app.offers.ui.JobTitleSuggestionsAdapter
import app.offers.ui.LocationSuggestionsAdapter
import app.migration.CoroutineUtils
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

class JobAlertEditFragment : JobAlertEditFragmentBase() {

    companion object {
        const val ZERO = 0
    }

    /**
     * Scoped to the activity, so the same instance and its state outlive this fragment's view.
     */
    private val viewModel by activityViewModels<JobAlertEditViewModel>()
    private val navArgs by navArgs<JobAlertEditFragmentArgs>()

    private var _binding: FilterDialogBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, since
     * _binding is null outside that window.
     */
    val binding get() = _binding!!
    private lateinit var jobTypeSwitches: List<SwitchMaterial>
    /**
     * Holds the last title pushed from viewState. The apply button sends this item as it is and
     * builds one from the field's text only when it is null.
     */
    var selectedJobTitle: JobTitleItem? = null
    var selectedLocation: LocationItemBasic? = null
    /**
     * Both use cases must be assigned before onCreateView hands them to the suggestion adapters,
     * or reading them throws UninitializedPropertyAccessException.
     */
    lateinit var jobsSuggestionUseCase: JobSuggestionUseCase
    lateinit var locationUseCase: LocationSuggestionUseCase

    /**
     * The argument only sets the divider's visibility, while the sheet is expanded on every call.
     * The cast fails unless this fragment is shown in a BottomSheetDialog.
     */
    private fun setKeyboardSpaceVisibility(visibility: Int) {
        binding.divider.visibility = visibility
        val dialog = dialog as BottomSheetDialog
        val standardBottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // If the standard sheet container is not found, only the divider changes.
        if (standardBottomSheet != null) {
            val behavior = BottomSheetBehavior.from(standardBottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FilterDialogBinding.bind(inflater.inflate(R.layout.fragment_job_alert_edit, null, false))
        jobTypeSwitches = listOf(
            binding.switchesBinding.generalSwitch,
            binding.switchesBinding.studentSwitch,
            binding.switchesBinding.educationSwitch
        )
        // Runs on every view creation, so a recreated view starts again from the navigation
        // arguments.
        viewModel.setArgs(navArgs)

        binding.jobTitleField.setAdapter(JobTitleSuggestionsAdapter(requireContext(), jobsSuggestionUseCase))
        binding.jobTitleField.setOnItemClickListener(JobTitleClickListener(this))
        binding.jobTitleField.addTextChangedListener(JobTitleTextWatcher(this))

        binding.locationField.setAdapter(LocationSuggestionsAdapter(requireContext(), locationUseCase))
        binding.locationField.setOnItemClickListener(LocationClickListener(this))
        binding.locationField.addTextChangedListener(LocationTextWatcher(this))

        binding.applyButton.setOnClickListener {
            CoroutineUtils.hideKeyboard(this)
            setKeyboardSpaceVisibility(View.GONE)
            val jobTypes = mutableListOf<String>()
            // Only checked switches whose tag is a non-empty String add to the list. A null tag is
            // skipped, and a tag of any other type makes the cast throw.
            for (jobTypeSwitch in jobTypeSwitches) {
                if (jobTypeSwitch.isChecked) {
                    (jobTypeSwitch.tag as String?)?.let {
                        if (it.isNotEmpty()) {
                            jobTypes.add(it)
                        }
                    }
                }
            }
            binding.locationField.clearFocus()
            // The seek bar's raw progress is passed here, and the view model converts it into a
            // distance.
            viewModel.activate(
                selectedJobTitle ?: JobTitleItem(name = binding.jobTitleField.text.toString()),
                selectedLocation ?: LocationItemBasic(name = binding.locationField.text.toString()),
                binding.rangeSeekBar.progress,
                jobTypes
            )
        }

        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on binding throws, so no callback may touch it after the view is gone.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        setKeyboardSpaceVisibility(View.GONE)
        CoroutineUtils.hideSoftInput(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.activateEvents.observe(viewLifecycleOwner) {
            if (it is JobAlertActivateEditNavigate) {
                // The result is set before navigateUp so the destination below can read it under
                // "JobAlertEditActivate". The tag comes from setArgs and may be null.
                setFragmentResult(
                    "JobAlertEditActivate", bundleOf(
                        "jobTitleKey" to it.jobTitleItem,
                        "locationKey" to it.locationItem,
                        "jobTypesKey" to it.jobTypes,
                        "tagKey" to it.tag
                    )
                )
                findNavController().navigateUp()
            }
        }

        viewModel.messages.observe(viewLifecycleOwner) {
            if (it == JobAlertWarning.WARNING_ALREADY_EXIST) {
                Toast.makeText(requireContext(), R.string.job_alert_dialog_warning_already_exist, Toast.LENGTH_SHORT).show()
            }
        }

        // Every emission overwrites both fields and both held selections, so unapplied typing is
        // replaced when new state arrives.
        viewModel.viewState.observe(viewLifecycleOwner) {
            CoroutineUtils.setVisible(binding.switchesBinding.rootView, it.isJobTypeFilter)
            for (jobTypeSwitch in jobTypeSwitches) {
                // A switch whose tag is null or missing from selectedJobTypes ends up unchecked.
                jobTypeSwitch.isChecked = it.selectedJobTypes.contains(jobTypeSwitch.tag)
            }
            selectedJobTitle = it.jobTitleItem
            binding.jobTitleField.setText(it.jobTitleItem.name)
            binding.jobTitleField.isEnabled = it.isEnabled
            selectedLocation = it.locationItem
            binding.locationField.setText(it.locationItem.name)
            binding.locationField.isEnabled = it.isEnabled
            binding.rangeSeekBar.progress = it.locationDistance
            // In read-only state the fields are disabled and ConsumeTouchListener is put on the
            // seek bar. Setting the listener to null when editable gives the bar its normal touch
            // handling back.
            if (it.isEnabled) {
                binding.rangeSeekBar.setOnTouchListener(null)
            } else {
                binding.rangeSeekBar.setOnTouchListener(ConsumeTouchListener)
            }
            binding.titleText.setText(if (it.isModeEdit) R.string.job_alert_dialog_title_edit else R.string.job_alert_dialog_title_activate)
            binding.applyButton.setText(if (it.isModeEdit) R.string.action_save else R.string.action_activate)
        }

        // Both callbacks keep the sheet expanded. The first shows the divider, and the second
        // hides it.
        CoroutineUtils.observeKeyboard(
            requireActivity(), viewLifecycleOwner,
            {
                setKeyboardSpaceVisibility(View.VISIBLE)
            },
            {
                setKeyboardSpaceVisibility(View.GONE)
            }
        )
    }
}
