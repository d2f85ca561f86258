/*
 * Shows a full-screen dialog where the user ticks skill chips, adds a custom skill or skips the
 * step. Every button, text and chip callback is forwarded to the activity-scoped
 * SkillsPopupViewModel, which keeps the SkillsPresenter. The fragment only renders the LiveData it
 * observes: edit mode, one-shot errors, the chip list and a one-shot navigation result. On a
 * success result it navigates up and returns the chosen skill ids as a fragment result.
 */
package com.quatetra.core.ui.dashboard

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.SkillsScreenBinding
import app.ui.binding.SliceChipBinding
import app.dashboard.filter.InjectableSkillsPopupFragment
import app.dashboard.filter.SkillCheckChangeListener
import app.dashboard.filter.SkillErrorType
import app.dashboard.filter.SkillsDoneActionListener
import app.dashboard.filter.SkillsPopupFragmentArgs
import app.dashboard.filter.SkillsPopupResult
import app.dashboard.filter.SkillsPopupSuccess
import app.dashboard.filter.SkillsSearchSubmitListener
import app.dashboard.filter.SkillsSearchTextWatcher
import app.dashboard.filter.SkillsTextChangedHandler
import app.dashboard.filter.skipSkills
import app.offers.ui.EditState
import app.offers.ui.SkillAddResult
import app.offers.ui.SkillsPresenter
import app.migration.CoroutineUtils.hideKeyboard
import app.migration.CoroutineUtils.showKeyboard
import app.shared.core.mapping.toSkillErrorType
import de.quatetra.app.R
import kotlinx.coroutines.runBlocking
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

class SkillsPopupFragment : InjectableSkillsPopupFragment() {

    /**
     * Scoped to the activity, so the presenter created in onViewCreated survives this dialog's
     * view being recreated or the dialog being reopened.
     */
    val viewModel: SkillsPopupViewModel by activityViewModels()

    private val args: SkillsPopupFragmentArgs by navArgs()

    /**
     * Set in onCreateView. Every later access uses !!, so it must only be read after the view has
     * been inflated.
     */
    private var binding: SkillsScreenBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle has to run before super.onCreateDialog, because the dialog is built with
        // whatever theme is set at that moment.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SkillsScreenBinding.inflate(inflater)
        val dialogBinding = binding!!.skillsSection
        // Each index selects a branch in ButtonClickListener.onClick. Changing a number here
        // without changing that when-block would fire the wrong action.
        binding!!.saveButton.setOnClickListener(ButtonClickListener(4, this))
        dialogBinding.nextButton.setOnClickListener(ButtonClickListener(0, this))
        dialogBinding.newSkillButton.setOnClickListener(ButtonClickListener(1, this))
        dialogBinding.saveSkillButton.setOnClickListener(ButtonClickListener(2, this))
        dialogBinding.cancelSkillButton.setOnClickListener(ButtonClickListener(3, this))
        dialogBinding.editSkillsSearch.attachTextChangedAction(SkillsTextChangedHandler(this))
        dialogBinding.editSkillsSearch.setOnEditorActionListener(SkillsDoneActionListener(this))
        dialogBinding.editNewSkill.addTextChangedListener(SkillsSearchTextWatcher(this, dialogBinding.editNewSkill))
        dialogBinding.editNewSkill.setOnEditorActionListener(SkillsSearchSubmitListener(this))
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Refreshed on every view creation from the navigation arguments. onNextClick later passes
        // it to saveSkills.
        viewModel.skillsSource = args.skillsSearch
        // The presenter is built only once per view model, so on recreation the checked skills are
        // not loaded again. newSkillMode is lateinit and assigned only in this branch, so the
        // observer below depends on this branch having run at least once.
        if (viewModel.skillsPresenter == null) {
            viewModel.skillsPresenter = SkillsPresenter(
                viewModel.getJobsSuggestionUseCase,
                viewModel.skillsRepository,
                viewModel.analytics,
                "Discover_Add_Customskills",
            )
            viewModel.skillsPresenter!!.loadCheckedSkills()
            viewModel.newSkillMode = viewModel.skillsPresenter!!.state
        }
        val dialogBinding = binding!!.skillsSection
        dialogBinding.editSkillsSearch.setText(args.skillsSearch)
        // NONE shows only the add button, clears the input and hides the keyboard. EMPTY shows the
        // input and cancel and focuses the input. EDIT swaps cancel for save. INVISIBLE keeps each
        // button's layout space, so the row does not shift between states.
        viewModel.newSkillMode.observe(getViewLifecycleOwner()) { state: EditState ->
            when (state) {
                EditState.NONE -> {
                    dialogBinding.newSkillButton.visibility = View.VISIBLE
                    dialogBinding.saveSkillButton.visibility = View.INVISIBLE
                    dialogBinding.cancelSkillButton.visibility = View.INVISIBLE
                    dialogBinding.editNewSkill.visibility = View.INVISIBLE
                    dialogBinding.editNewSkill.setText("")
                    hideKeyboard(this)
                }
                EditState.EMPTY -> {
                    dialogBinding.newSkillButton.visibility = View.INVISIBLE
                    dialogBinding.saveSkillButton.visibility = View.INVISIBLE
                    dialogBinding.cancelSkillButton.visibility = View.VISIBLE
                    dialogBinding.editNewSkill.visibility = View.VISIBLE
                    dialogBinding.editNewSkill.requestFocus()
                    showKeyboard(requireContext(), dialogBinding.editNewSkill)
                }
                EditState.EDIT -> {
                    dialogBinding.newSkillButton.visibility = View.INVISIBLE
                    dialogBinding.saveSkillButton.visibility = View.VISIBLE
                    dialogBinding.cancelSkillButton.visibility = View.INVISIBLE
                    dialogBinding.editNewSkill.visibility = View.VISIBLE
                }
            }
        }
        // presenterErrors is fed by the newSkillButton branch and by saveNewSkill, and errors is
        // derived from it through toSingleEvent.
        viewModel.errors.observe(getViewLifecycleOwner()) { errorType: SkillErrorType ->
            when (errorType) {
                SkillErrorType.ERROR_SKILL_TOO_SHORT -> Toast.makeText(requireContext(),
                    R.string.skills_error_skill_too_short, Toast.LENGTH_SHORT).show()
                SkillErrorType.ERROR_SKILL_EXIST -> Toast.makeText(requireContext(),
                    R.string.skills_error_skill_exist, Toast.LENGTH_SHORT).show()
                // The max-selection message is formatted with the fixed value 20 and does not read
                // it from the presenter.
                SkillErrorType.ERROR_SKILL_MAX_NUMBER -> Toast.makeText(requireContext(),
                    getString(R.string.skills_error_skill_max_selected_format, 20)
                    , Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
        // Fed by onNextClick with the checked ids, or by the skip button with an empty string.
        viewModel.navigationEvent.observe(getViewLifecycleOwner()) { result: SkillsPopupResult ->
            hideKeyboard(this)
            if (result is SkillsPopupSuccess) {
                // The listener must register for "skillsRequest" and read "skillsKey". The result
                // is set after navigateUp, when the previous destination is the current one again.
                findNavController().navigateUp()
                val resultBundle = bundleOf("skillsKey" to result.skillsIds)
                setFragmentResult("skillsRequest", resultBundle)
            }
        }
        viewModel.skills.observe(
            getViewLifecycleOwner()) { skills ->
            binding!!.skillsSection.skillsChipGroup.removeAllViews()
            for (item in skills) {
                val sliceChip = SliceChipBinding.inflate(layoutInflater).rootView
                sliceChip.isChecked = item.isChecked
                sliceChip.text = item.name
                // The SkillItem is stored in the tag so the shared check listener can tell which
                // skill a chip stands for.
                sliceChip.tag = item
                binding!!.skillsSection.skillsChipGroup.addView(sliceChip)
                // The listener is attached after isChecked is set, so restoring the initial state
                // does not fire a check-change callback.
                sliceChip.setOnCheckedChangeListener(SkillCheckChangeListener(this))
            }
        }
    }

    // Shared click listener for the dialog buttons; the index selects the action.
    internal class ButtonClickListener(private val index: Int, private val fragment: SkillsPopupFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            fragment.run {
                // 0 = nextButton, 1 = newSkillButton, 2 = saveSkillButton, 3 =
                // cancelSkillButton, 4 = the outer saveButton (skip).
                when (index) {
                    0 -> viewModel.onNextClick()
                    1 -> {
                        // A new skill may only be started when the limit check returns NONE, which
                        // refreshes the chips. Any other result is mapped to an error and shown as
                        // a toast.
                        val result = viewModel.skillsPresenter!!.checkSkillLimit()
                        if (result == SkillAddResult.NONE) {
                            viewModel.refreshSkills()
                        } else {
                            viewModel.presenterErrors.value = toSkillErrorType(result)
                        }
                    }
                    2 -> viewModel.saveNewSkill()
                    // Cancel only clears the presenter's search text. The NONE rendering above
                    // then follows from newSkillMode, which points at the presenter's state.
                    3 -> viewModel.skillsPresenter!!.clearSearchText()
                    4 -> {
                        val viewModel = viewModel
                        viewModel.analytics.logEvent("Discover_Skip_Skills")
                        // runBlocking holds the click thread until skipSkills returns, so the
                        // success event below is posted only after skipping has finished.
                        runBlocking { viewModel.skipSkills() }
                        // An empty id string marks the skip path for whoever receives the result.
                        viewModel.navigationEvents.value =
                            SkillsPopupSuccess("")
                    }
                    else -> throw NullPointerException()
                }
            }
        }
    }

    companion object {
        const val INITIAL_INDEX: Int = 0
    }
}
