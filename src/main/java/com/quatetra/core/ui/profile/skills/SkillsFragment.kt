/*
 * Shows a profile screen where the user toggles skill chips, searches, adds custom skills and
 * saves, with the state held in SkillsViewModel and its SkillsPresenter. onCreateView wires
 * buttons and text fields either to the view model or to listener classes that receive the
 * fragment itself. onViewCreated builds the presenter once per view model and then observes four
 * LiveData streams. newSkillMode decides which of the add, save and cancel controls show, events
 * become snackbars, navigation closes the screen, and skills rebuilds the chip group. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.quatetra.core.ui.profile.skills

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.quatetra.core.databinding.FragmentProfileSkillsBinding
import app.ui.binding.SliceChipBinding
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.migration.CoroutineUtils.hideKeyboard
import app.migration.CoroutineUtils.setupInsets
import app.migration.CoroutineUtils.showKeyboard
import com.quatetra.core.ui.extensions.toEvent
import app.offers.ui.EditState
import app.offers.ui.SkillAddResult
import app.offers.ui.SkillsPresenter
import de.quatetra.app.R
import profile.skills.SkillCheckedChangeListener
import profile.skills.SkillsBackCallback
import profile.skills.SkillsEditorActionListener
import profile.skills.SkillsIdleAction
import profile.skills.SkillsKeyboardDoneListener
import profile.skills.SkillsSaveState
import profile.skills.SkillsSearchTextHandler
import profile.skills.SkillsSearchWatcher
import androidx.navigation.fragment.findNavController

class SkillsFragment : BaseFragment() {
    val viewModel: SkillsViewModel by viewModels()
    private var _binding: FragmentProfileSkillsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; the observers below are tied to
     * viewLifecycleOwner, so they stop before the binding is cleared.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileSkillsBinding.inflate(inflater)

        binding.apply {
            nextButton.apply {
                setText(R.string.action_save)
                setOnClickListener {
                    viewModel.onSaveClick()
                }
            }

            newSkillButton.apply {
                setOnClickListener {
                    with(viewModel) {
                        // NONE (no error) only needs the chip list refreshed; every other result becomes
                        // an event that the events observer shows as a snackbar.
                        when (val result = skillsPresenter.checkSkillLimit()) {
                            SkillAddResult.NONE -> {
                                updateSelectedSkills()
                            }
                            else -> eventsMutable.postValue(result.toEvent())
                        }
                    }
                }
            }

            saveSkillButton.apply {
                setOnClickListener {
                    // Adds the typed custom skill; the view model handles the result the same way
                    // as the new-skill button above.
                    viewModel.onNewSkillSubmit()
                }
            }

            cancelSkillButton.apply {
                setOnClickListener {
                    viewModel.skillsPresenter.clearSearchText()
                }
            }

            editSkillsSearch.apply {
                // Both fields hand their listeners the fragment rather than the view model.
                attachTextChangedAction(SkillsSearchTextHandler(this@SkillsFragment))
                setOnEditorActionListener(SkillsKeyboardDoneListener(this@SkillsFragment))
            }

            editNewSkill.apply {
                addTextChangedListener(SkillsSearchWatcher(this@SkillsFragment, this))
                setOnEditorActionListener(SkillsEditorActionListener(this@SkillsFragment))
            }

            (activity as? AppCompatActivity)?.run {
                // Without the options menu flag the fragment would not receive the toolbar's up
                // press in onOptionsItemSelected; toolbar here is the binding's toolbar.
                setHasOptionsMenu(true)
                setSupportActionBar(toolbar)
            }

            // Registered with the view lifecycle, so the callback is dropped when the view is
            // destroyed and a second one is not stacked on the next onCreateView.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                SkillsBackCallback(this@SkillsFragment, true)
            )
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment does not keep it alive while it sits on the
        // back stack.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The inner return leaves the method with true, marking the up press as handled;
                // any other item returns false so others may handle it.
                activity?.onBackPressed()
                return true
            }
            else -> false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? ChromeController)?.run {
            // Only applies when the host activity implements ChromeController; otherwise the cast
            // yields null and nothing changes.
            setBottomNavigationVisibility(View.VISIBLE)
            setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            setupInsets(container, activity?.window, appBar)

            viewModel.run {
                // Reset on every view creation; onSaveClick passes this value to saveSkills, as an
                // empty string when it is null.
                searchQuery = ""

                // The presenter lives in the view model, so it is built only for the first view of
                // that view model and survives rotation. newSkillMode is assigned in the same
                // branch, which keeps the lateinit read in the observe call below from throwing.
                if (isSkillsPresenterInitialized.not()) {
                    skillsPresenter = SkillsPresenter(getJobsSuggestionUseCase, skillsRepository, analytics, "UP_S_Add_Customskills").apply {
                        // Checked skills are loaded before updateSelectedSkills, so the first chip
                        // list already reflects them.
                        loadCheckedSkills()
                    }
                    updateSelectedSkills()
                    newSkillMode = skillsPresenter.state
                }

                newSkillMode.observe(viewLifecycleOwner) {
                    binding.run {
                        when (it) {
                            // EMPTY opens the input with focus and keyboard and offers only
                            // cancel; EDIT swaps in the save button; NONE restores the add button,
                            // clears the field and hides the keyboard.
                            EditState.EMPTY -> {
                                saveSkillButton.visibility = View.INVISIBLE
                                newSkillButton.visibility = View.INVISIBLE
                                cancelSkillButton.visibility = View.VISIBLE
                                editNewSkill.run {
                                    visibility = View.VISIBLE
                                    requestFocus()
                                    showKeyboard(requireContext(), this)
                                }
                            }
                            EditState.NONE -> {
                                saveSkillButton.visibility = View.INVISIBLE
                                newSkillButton.visibility = View.VISIBLE
                                cancelSkillButton.visibility = View.INVISIBLE
                                editNewSkill.visibility = View.INVISIBLE
                                editNewSkill.setText("")
                                hideKeyboard(this@SkillsFragment)
                            }
                            EditState.EDIT -> {
                                newSkillButton.visibility = View.INVISIBLE
                                saveSkillButton.visibility = View.VISIBLE
                                cancelSkillButton.visibility = View.INVISIBLE
                                editNewSkill.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                events.observe(viewLifecycleOwner) {
                    binding.apply {
                        when (it) {
                            SkillsSaveState.SAVE_SUCCESS -> Snackbar.make(binding.container, R.string.message_save_success, Snackbar.LENGTH_SHORT).show()
                            SkillsSaveState.ERROR_SKILL_TOO_SHORT -> Snackbar.make(binding.container, R.string.skills_error_skill_too_short, Snackbar.LENGTH_SHORT).show()
                            SkillsSaveState.ERROR_SKILL_EXIST -> Snackbar.make(binding.container, R.string.skills_error_skill_exist, Snackbar.LENGTH_SHORT).show()
                            // The 20 is a literal that only fills the message format; it is not
                            // taken from the presenter.
                            SkillsSaveState.ERROR_SKILL_MAX_NUMBER -> Snackbar.make(binding.container, getString(R.string.skills_error_skill_max_selected_format, 20), Snackbar.LENGTH_SHORT)
                                .show()
                            else -> {}
                        }
                    }
                }

                navigation.observe(viewLifecycleOwner) {
                    // Only SkillsIdleAction closes the screen; any other action posted to
                    // navigation is ignored here.
                    if (it == SkillsIdleAction) {
                        findNavController().navigateUp()
                    }
                }

                skills.observe(viewLifecycleOwner) {
                    binding.run {
                        // Every emission rebuilds all chips from scratch, which is why
                        // updateSelectedSkills emits only when the list actually differs.
                        skillsChipGroup.removeAllViews()

                        it.forEach { skill ->
                            val chip = SliceChipBinding.inflate(layoutInflater).rootView.apply {
                                isChecked = skill.isChecked
                                text = skill.name
                                // The SkillItem is kept as the chip's tag so it can be read back
                                // from the chip later.
                                tag = skill
                            }
                            skillsChipGroup.addView(chip)
                            // The listener is attached after isChecked is set, so restoring the
                            // checked state during a rebuild does not fire it.
                            chip.setOnCheckedChangeListener(SkillCheckedChangeListener(this@SkillsFragment))
                        }
                    }
                }
            }
        }
    }
}
