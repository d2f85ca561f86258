/*
 * Runs a three-step onboarding flow inside one fragment by switching between three stacked
 * layouts: job title and location, then skills, then start time. Click handlers write a step into
 * the view model's screenState and an event into stepEvents. Observers registered in onViewCreated
 * react to them: the screen state picks the visible layout and wires that step's listeners, and
 * step events animate between layouts or navigate away. The skills presenter lives on the view
 * model and is created once, and its edit state drives the add, save and cancel controls for a
 * custom skill. The job title, location and selected-skill LiveData are mirrored back into text
 * fields and chips, and most listeners are built with this fragment so they can reach the view
 * model.
 */
package com.quatetra.core.ui.splashscreen

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.chip.Chip
import com.quatetra.core.data.ui.mapToIds
import dagger.hilt.android.AndroidEntryPoint
import de.quatetra.app.R
import javax.inject.Inject
import app.ui.binding.FragmentSplashscreenBinding
import app.ui.binding.SliceChipBinding
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.common.base.ui.extensions.setTextSilently
import app.common.base.ui.extensions.showGoneAnimation
import app.common.base.ui.extensions.showKeyboard
import app.common.base.ui.extensions.showVisibleAnimation
import app.common.base.ui.extensions.toJobTypeSet
import app.offers.ui.EditState
import app.offers.ui.JobTitleSuggestionsAdapter
import app.offers.ui.LocationSuggestionsAdapter
import app.splashscreen.SkillValidationResult
import app.offers.ui.SkillsPresenter
import app.splashscreen.BackPressedCallback
import app.splashscreen.BackToSkillsEvent
import app.splashscreen.BaseFragment
import app.splashscreen.ExitEvent
import app.splashscreen.HideKeyboardEditorActionListener
import app.splashscreen.JobTitleItemClickListener
import app.splashscreen.JobTitleTextWatcher
import app.splashscreen.JobTitleEditorActionListener
import app.splashscreen.LocationItemClickListener
import app.splashscreen.LocationTextWatcher
import app.splashscreen.NavigateSearchResult
import app.splashscreen.SearchEditorActionListener
import app.splashscreen.ShowDashboardEvent
import app.splashscreen.ShowIntervalsEvent
import app.splashscreen.ShowLocationEvent
import app.splashscreen.ShowSkillsEvent
import app.splashscreen.SkillCheckedChangeListener
import app.splashscreen.SkillSearchFunction
import app.splashscreen.SkillSearchTextWatcher
import app.splashscreen.SplashStep
import app.usecases.JobSuggestionUseCase
import app.usecases.LocationSuggestionUseCase
import app.migration.CoroutineUtils
import app.migration.toLegacyResult
import app.offers.ui.SkillAddResult
import androidx.navigation.fragment.findNavController

@AndroidEntryPoint
class SplashscreenFragment : BaseFragment() {

    /**
     * Used by both animation calls in animateTransition, so the outgoing and incoming steps share
     * the same timing.
     */
    private val animationDuration = 400L

    /**
     * Filled through the setter by Hilt before the view exists, because onCreateView hands it
     * straight to the location suggestions adapter.
     */
    lateinit var getLocationUseCase: LocationSuggestionUseCase
        @Inject
        set

    /**
     * Given to the job-title suggestions adapter each time the LOCATION step is shown; the skills
     * presenter is instead built with the view model's own getJobsSuggestionUseCase.
     */
    lateinit var getJobsSuggestionUseCase: JobSuggestionUseCase
        @Inject
        set

    /**
     * Set in onCreateView; the observers and handlers read it with !!, so they depend on
     * onCreateView having run before onViewCreated registers them.
     */
    private var binding: FragmentSplashscreenBinding? = null

    /**
     * Scoped to this fragment, so the current step and the presenter survive view recreation and
     * are read again in onViewCreated.
     */
    val viewModel: SplashscreenViewModel by viewModels()

    /**
     * True while the soft keyboard is shown and false once it hides (see observeKeyboard at the
     * end of onViewCreated); when the new-skill editor returns to NONE, focus goes back to the
     * skills search only if this is true.
     */
    private var skillSearchFocusPending = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // If the host activity is not a ChromeController, the safe cast yields null and the chrome
        // is left as it is.
        super.onActivityCreated(savedInstanceState)
        (activity as? ChromeController)?.apply {
            // The splashscreen draws without the bottom navigation, and behind a transparent status bar with
            // dark icons.
            setBottomNavigationVisibility(GONE)
            setStatusBarStyle(StatusBarStyle.TRANSPARENT_DARK)
        }
    }

    /**
     * The first argument is animated out and the second is animated in.
     */
    private fun animateTransition(source: ViewGroup, target: ViewGroup) {
        // Both animations start at the same moment, so the two steps cross-fade instead of running
        // one after the other.
        source.showGoneAnimation(animationDuration, animationDuration)
        target.showVisibleAnimation(animationDuration)
    }

    /**
     * Called on resume, on every step event and whenever the keyboard hides; it does nothing when
     * the activity is not a ChromeController.
     */
    private fun resetStatusBar() {
        (activity as? ChromeController)?.resetChrome()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without the container; the fragment framework attaches the
        // returned root.
        binding = FragmentSplashscreenBinding.inflate(inflater).also {
            binding = it
        }

        // A non-null local that the click handlers below capture.
        val viewBinding = binding!!

        // Skip first turns the splashscreen flag off, then moves one step on from the current
        // state: LOCATION goes to SKILLS, SKILLS goes to INTERVALS, and INTERVALS goes to the
        // dashboard. A null or other state changes only the flag.
        viewBinding.skipButton.setOnClickListener {
            viewModel.utilitiesRepository.setShowSplashscreen(false)
            when (viewModel.screenState.value) {
                SplashStep.LOCATION -> {
                    viewModel.analytics.logEvent("Splashscreen _Skip_Searchparameter")
                    // Any pending custom-skill text is cleared before the skills step appears.
                    viewModel.skillsPresenter.clearSearchText()
                    // Both values are set: the state decides the visible layout and listeners in
                    // the screenState observer, and the event drives the animation.
                    viewModel.screenState.value = SplashStep.SKILLS
                    viewModel.stepEvents.value = ShowSkillsEvent
                }

                SplashStep.SKILLS -> {
                    viewModel.analytics.logEvent("Splashscreen_Skip_Skills")
                    viewModel.screenState.value = SplashStep.INTERVALS
                    viewModel.stepEvents.value = ShowIntervalsEvent
                }

                SplashStep.INTERVALS -> {
                    viewModel.analytics.logEvent("Splashscreen_Skip_Starttime")
                    // The state stays INTERVALS; only the event is sent, and it navigates away.
                    viewModel.stepEvents.value = ShowDashboardEvent
                }

                else -> {}
            }
        }

        // Group 01
        viewBinding.layoutStep01.nextButton.setOnClickListener {
            viewModel.onNextStep01Click()
        }

        viewBinding.layoutStep03.button.setOnClickListener {
            // find returns the first checked chip, or null when none is checked; the chip's tag
            // supplies the stored value.
            val selectedChipId =
                viewBinding.layoutStep03.chipGroup.children.find { (it as Chip).isChecked }
            val selectedValue = selectedChipId?.tag?.toString()

            viewModel.analytics.logEvent("Splashscreen_Nextbutton_Starttime")
            // With a tag of "", only the next-button event is logged, but "" is still stored
            // below; when no chip is checked, nothing is logged as selected and nothing is stored.
            if (!selectedValue.isNullOrEmpty()) {
                viewModel.analytics.logEvent("Splashscreen_Select_Starttime")
            }
            if (selectedValue != null) {
                // apply writes asynchronously, so the value may not be on disk yet when navigation
                // begins.
                viewModel.personalRepository.sharedPreferences.edit()
                    .putString("PersonalStartTime", selectedValue).apply()
            }
            viewModel.utilitiesRepository.setShowSplashscreen(false)
            // All values are read at tap time, so a job title or location that was never chosen
            // arrives as null. The fixed 50 becomes locationDistance in the bundle built by the
            // stepEvents observer.
            viewModel.stepEvents.value = NavigateSearchResult(
                viewModel.jobTitleLiveData.value?.id,
                viewModel.jobTitleLiveData.value?.name,
                viewModel.locationLiveData.value?.name,
                viewModel.locationLiveData.value?.id,
                50,
                viewModel.skillsPresenter.skillsChecked.mapToIds(),
                viewModel.jobTypeTag.toJobTypeSet()
            )
        }

        // Group 02
        viewBinding.layoutStep02.nextButton.setOnClickListener {
            viewModel.onNextStep02Click()
        }
        viewBinding.layoutStep02.newSkillButton.setOnClickListener {
            // NONE refreshes the skill items; any other limit result is converted with
            // toLegacyResult and passed to errorEvents, whose observer shows a toast for the known
            // validation codes.
            when (val error = viewModel.skillsPresenter.checkSkillLimit()) {
                SkillAddResult.NONE -> {
                    viewModel.refreshSkillItems()
                }

                else -> {
                    viewModel.errorEvents.value = error.toLegacyResult()
                }
            }
        }
        viewBinding.layoutStep02.saveSkillButton.setOnClickListener {
            // Validation of the typed skill happens in the view model; failures come back through
            // errorEvents.
            viewModel.checkSkillsInput()
        }
        viewBinding.layoutStep02.cancelSkillButton.setOnClickListener {
            viewModel.skillsPresenter.clearSearchText()
        }
        viewBinding.layoutStep02.editNewSkill.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Only edits made while the field has focus reach the presenter; text changes
                    // made while it lacks focus are ignored.
                    if (viewBinding.layoutStep02.editNewSkill.hasFocus()) {
                        viewModel.skillsPresenter.setSearchText(s?.toString())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )

        // Registered against the view lifecycle, so the callback is removed together with the
        // view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressedCallback(this, true)
        )

        // Group 01
        with(viewBinding.layoutStep01) {
            // The welcome header is formatted with the app name.
            textHeader.text =
                getString(R.string.splashscreen_welcome_format, getString(R.string.app_name))
            // LocationAutoComplete
            editLocation.apply {
                // The location adapter is set once per view, whereas the job-title adapter is
                // attached on entering LOCATION and removed on entering SKILLS.
                setAdapter(LocationSuggestionsAdapter(requireContext(), getLocationUseCase))

                setOnItemClickListener(LocationItemClickListener(this@SplashscreenFragment, this))

                setOnEditorActionListener(
                    JobTitleEditorActionListener(
                        this@SplashscreenFragment,
                        this
                    )
                )

                addTextChangedListener(LocationTextWatcher(this@SplashscreenFragment, this))
            }


        }


        // The root is returned only after every step-one listener has been wired.
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        resetStatusBar()
        // The keyboard is requested on every resume, including when the user comes back from
        // another screen.
        requireActivity().showKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs only the first time for a view model, so a recreated view keeps the presenter's
        // selections. It must come before the newSkillMode observer below, because newSkillMode is
        // taken from the presenter's state.
        if (!viewModel.isSkillsPresenterInitialized()) {
            viewModel.skillsPresenter = SkillsPresenter(
                viewModel.getJobsSuggestionUseCase,
                viewModel.skillsRepository,
                viewModel.analytics,
                "Splashscreen_Add_Customskills"
            )
            viewModel.newSkillMode = viewModel.skillsPresenter.state
        }

        // A fresh view model starts at LOCATION, while a recreated view keeps the step it was on.
        if (viewModel.screenState.value == null) {
            viewModel.screenState.value = SplashStep.LOCATION
        }

        // Writes go to screenState, and changes are received here through screenStateLiveData.
        viewModel.screenStateLiveData.observe(viewLifecycleOwner) { state ->

            when (state) {
                SplashStep.LOCATION -> {
                    binding!!.apply {
                        // Group 01
                        layoutStep01.root.visibility = VISIBLE
                        // Group 02
                        layoutStep02.root.visibility = GONE
                        // Group 03
                        layoutStep03.root.visibility = GONE

                        val context = requireContext()
                        // The job-title suggestions and listeners are attached each time the
                        // LOCATION state is emitted.
                        layoutStep01.editJobTitle.apply {
                            this.setAdapter(
                                JobTitleSuggestionsAdapter(
                                    context,
                                    getJobsSuggestionUseCase,
                                    SkillSearchFunction(
                                        this@SplashscreenFragment,
                                        this
                                    )
                                )
                            )
                            this.setOnItemClickListener(
                                JobTitleItemClickListener(
                                    this@SplashscreenFragment,
                                    this
                                )
                            )
                            addTextChangedListener(
                                JobTitleTextWatcher(
                                    this@SplashscreenFragment,
                                    this
                                )
                            )
                        }
                    }
                }

                SplashStep.SKILLS -> {
                    binding!!.apply {
                        // Group 01
                        layoutStep01.root.visibility = GONE
                        // Group 02
                        layoutStep02.root.visibility = VISIBLE
                        // Group 03
                        layoutStep03.root.visibility = GONE

                        (layoutStep01.editJobTitle).apply {
                            // Removing the adapter and the item listener stops job-title
                            // suggestions while step one is hidden; the text watcher added for
                            // LOCATION stays attached.
                            this.setAdapter(null)
                            this.setOnItemClickListener(null)
                        }

                        layoutStep02.editSkillsSearch.apply {
                            // The skills search watcher and the keyboard-hiding editor action are
                            // set each time SKILLS is entered.
                            this.attachTextChangedAction(
                                SkillSearchTextWatcher(
                                    this@SplashscreenFragment,
                                    this
                                )
                            )
                            this.setOnEditorActionListener(
                                HideKeyboardEditorActionListener(
                                    this@SplashscreenFragment
                                )
                            )
                        }

                        layoutStep02.editNewSkill.apply {
                            this.setOnEditorActionListener(
                                SearchEditorActionListener(
                                    this@SplashscreenFragment
                                )
                            )
                        }

                    }
                }

                SplashStep.INTERVALS -> {
                    // The keyboard is hidden before the start-time chips appear, because that step
                    // has no text input.
                    CoroutineUtils.hideKeyboard(this)
                    binding!!.apply {
                        // Group 01
                        layoutStep01.root.visibility = GONE
                        // Group 02
                        layoutStep02.root.visibility = GONE
                        // Group 03
                        layoutStep03.root.visibility = VISIBLE
                    }
                }

                else -> {}
            }
        }

        // NONE shows only the add button; EMPTY shows the input and cancel, focuses the input and
        // opens the keyboard; EDIT replaces cancel with save.
        viewModel.newSkillMode.observe(viewLifecycleOwner) { searchResults ->
            binding!!.apply {
                val viewBinding = layoutStep02
                with(viewBinding) {
                    when (searchResults) {
                        EditState.NONE -> {
                            newSkillButton.visibility = VISIBLE
                            saveSkillButton.visibility = INVISIBLE
                            cancelSkillButton.visibility = INVISIBLE
                            editNewSkill.visibility = INVISIBLE
                            // The input is emptied each time the state returns to NONE, so
                            // reopening it starts blank.
                            editNewSkill.setText("")

                            if (skillSearchFocusPending) {
                                editSkillsSearch.requestFocus()
                            }
                        }

                        EditState.EMPTY -> {
                            newSkillButton.visibility = INVISIBLE
                            saveSkillButton.visibility = INVISIBLE
                            cancelSkillButton.visibility = VISIBLE
                            editNewSkill.visibility = VISIBLE
                            editNewSkill.requestFocus()
                            CoroutineUtils.showKeyboard(requireContext(), editNewSkill)
                        }

                        EditState.EDIT -> {
                            newSkillButton.visibility = INVISIBLE
                            saveSkillButton.visibility = VISIBLE
                            cancelSkillButton.visibility = INVISIBLE
                            editNewSkill.visibility = VISIBLE
                        }
                    }
                }
            }
        }

        // Every event first resets the chrome and hides the keyboard, then runs its transition.
        // Transitions: ShowLocation goes from step 2 to 1, ShowSkills from 1 to 2, ShowIntervals
        // from 2 to 3, and BackToSkills from 3 to 2.
        viewModel.stepEventsLiveData.observe(viewLifecycleOwner) { event ->
            resetStatusBar()
            CoroutineUtils.hideKeyboard(this)
            val viewBinding = binding!!
            when (event) {
                ShowLocationEvent -> animateTransition(
                    viewBinding.layoutStep02.root,
                    viewBinding.layoutStep01.root
                )

                BackToSkillsEvent -> animateTransition(
                    viewBinding.layoutStep03.root,
                    viewBinding.layoutStep02.root
                )

                // Navigates with an empty bundle and no navigation options.
                ShowDashboardEvent -> findNavController().navigate(
                    R.id.action_splashcreen_to_dashboard,
                    Bundle(),
                    null
                )

                ShowSkillsEvent -> animateTransition(
                    viewBinding.layoutStep01.root,
                    viewBinding.layoutStep02.root
                )

                is NavigateSearchResult -> {
                    // searchId is always 0L. jobTypes becomes an array, or null when the event
                    // carries none.
                    val bundle =
                        bundleOf(
                            "searchId" to 0L,
                            "jobId" to event.jobId,
                            "jobTitle" to event.jobTitle,
                            "locationName" to event.locationName,
                            "locationId" to event.locationId,
                            "locationDistance" to event.locationDistance,
                            "skillsIds" to event.skillsIds,
                            "jobTypes" to event.jobTypes?.toTypedArray()
                        )

                    findNavController().navigate(
                        R.id.action_splashcreen_to_offers_cards,
                        bundle,
                        null
                    )
                }

                ShowIntervalsEvent -> animateTransition(
                    viewBinding.layoutStep02.root,
                    viewBinding.layoutStep03.root
                )

                // Finishes the whole host activity, not only this fragment.
                ExitEvent -> requireActivity().finish()
                else -> {}
            }
        }

        // Only these three validation results show a toast; any other value is ignored.
        viewModel.errorEventsLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                SkillValidationResult.ERROR_SKILL_TOO_SHORT -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.skills_error_skill_too_short,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                SkillValidationResult.ERROR_SKILL_EXIST -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.skills_error_skill_exist,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                SkillValidationResult.ERROR_SKILL_MAX_NUMBER -> {
                    // The count in the message is fixed at 20 here rather than taken from the
                    // presenter.
                    Toast.makeText(
                        requireContext(),
                        getString(
                            R.string.skills_error_skill_max_selected_format,
                            20
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {}
            }
        }

        viewModel.jobTitleLiveData.observe(viewLifecycleOwner) { jobTitle ->
            val viewBinding = binding!!

            viewBinding.layoutStep01.editJobTitle.apply {
                // Compared first so that text already in the field is not written again.
                if (this.text.toString() != jobTitle.caption) {
                    this.setTextSilently(jobTitle.caption)
                }
            }

            // Unlike the job-title field, the skills search is overwritten with the caption on
            // every emission.
            viewBinding.layoutStep02.editSkillsSearch.apply {
                // Seed existing job title
                setTextSilently(jobTitle.caption)
            }
        }

        viewModel.locationLiveData.observe(viewLifecycleOwner) { location ->
            val viewBinding = binding!!

            viewBinding.layoutStep01.editLocation.apply {
                if (this.text.toString() != location.caption) {
                    this.setTextSilently(location.caption)
                }
            }
        }

        // Each emission rebuilds every chip: all are removed, then one is inflated per skill item,
        // with the item kept in the tag for the change listener.
        viewModel.selectedSkillsLiveData.observe(viewLifecycleOwner) { skills ->
            val viewBinding = binding!!
            viewBinding.layoutStep02.skillsChipGroup.removeAllViews()

            skills.forEach { skillItem ->
                val viewChip = SliceChipBinding.inflate(layoutInflater)
                viewChip.rootView.apply {
                    isChecked = skillItem.isChecked
                    text = skillItem.name
                    tag = skillItem
                }

                binding!!.layoutStep02.skillsChipGroup.addView(viewChip.rootView)
                // The listener is attached after isChecked is set, so building a checked chip does
                // not fire it.
                viewChip.rootView.setOnCheckedChangeListener(
                    SkillCheckedChangeListener(this@SplashscreenFragment)
                )
            }
        }

        // Showing the keyboard sets the focus flag and clears the back action; hiding it clears
        // the flag and resets the chrome.
        CoroutineUtils.observeKeyboard(
            requireActivity(),
            onShow = {
                skillSearchFocusPending = true
                (activity as? ChromeController)?.setBackAction(null)
            },
            onHide = {
                skillSearchFocusPending = false
                resetStatusBar()
            }
        )

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }


}
