/*
 * Inflates the location filter overlay and wires its controls to the shared DashboardViewModel.
 * Every user edit copies the current filterState with one field changed and writes the copy to
 * filterStateData. The suggestion, typed-text and radius edits also clear selectedServerId. The
 * filterState observer pushes each state back into the views, detaching the listeners and the text
 * watcher meanwhile so that the update does not loop back. onCreateView must run before
 * onViewCreated and onStop, which rely on binding and jobTypeSwitches.
 */
package app.dashboard.filter

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.fragment.app.activityViewModels
import app.offers.ui.LocationSuggestionsAdapter
import app.ui.binding.FilterBarBinding
import app.ui.binding.JobTypeSwitchesBinding
import app.usecases.LocationSuggestionUseCase
import app.util.SeekBarChangeListener
import com.google.android.material.switchmaterial.SwitchMaterial
import com.quatetra.core.data.ui.LocationItemBasic
import com.quatetra.core.data.ui.LocationItemFull
import com.quatetra.core.ui.dashboard.DashboardViewModel
import com.quatetra.core.utils.controls.ExtraAutoCompleteTextView
import de.quatetra.app.R
import javax.inject.Inject

/**
 * Overlay fragment that lets the user pick the location, the search radius and the job types.
 */
class LocationFilterFragment : InjectableFragment() {

    companion object {
        /**
         * Seek bar position used when the stored distance is null.
         */
        const val ZERO = 0
    }

    @Inject
    lateinit var getLocationUseCase: LocationSuggestionUseCase
    /**
     * Scoped to the activity, so this fragment shares the view model with the activity.
     */
    private val viewModelDelegate: DashboardViewModel by activityViewModels()

    private val viewModel: DashboardViewModel get() = viewModelDelegate

    /**
     * Switches without a tag are ignored. Nothing changes while filterState has no value. It reads
     * filterState but writes filterStateData.
     */
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener lambda@{ button: CompoundButton, isChecked: Boolean ->
        val jobType = button.tag?.toString() ?: return@lambda

        viewModel.filterStateData.value = viewModel.filterState.value?.run {
            val updatedTypes = if (isChecked) {
                // Adding is a union, so checking an already selected type leaves the selection
                // unchanged, e.g. {a} + {a} gives {a}.
                selectedJobTypes + setOf(jobType)
            } else {
                // Removes every entry equal to the tag.
                selectedJobTypes.filterNot { it == jobType }.toSet()
            }

            copy(selectedJobTypes = updatedTypes)
        } ?: return@lambda
    }

    /**
     * Set in onCreateView; onStop and the observer dereference it with !!, so they throw if it was
     * never set.
     */
    private var binding: FilterBarBinding? = null
    /**
     * Filled in onCreateView; the observer iterates it to sync the check states.
     */
    private lateinit var jobTypeSwitches: List<SwitchMaterial>


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the root is later cast to FrameLayout, so the layout root
        // must be one.
        val root = inflater.inflate(R.layout.overlay_location, null, false)
        // Each lookup falls back to missingView, which throws with the resource name instead of
        // yielding null.
        val jobTypeLayout = root.findViewById<View>(R.id.job_type_layout) ?: root.missingView(R.id.job_type_layout)
        val jobTypeBinding = JobTypeSwitchesBinding.bind(jobTypeLayout)

        // The nullable cast still throws ClassCastException if the view exists but has another
        // type.
        val jobTypeTopBorder = (root.findViewById<View>(R.id.job_type_top_border) as Barrier?) ?: root.missingView(R.id.job_type_top_border)
        val rangeSeekBar = (root.findViewById<View>(R.id.seekbar_place) as SeekBar?) ?: root.missingView(R.id.seekbar_place)

        val tvDistance01 = (root.findViewById<View>(R.id.tv_distance_01) as TextView?) ?: root.missingView(R.id.tv_distance_01)
        val tvDistance02 = (root.findViewById<View>(R.id.tv_distance_02) as TextView?) ?: root.missingView(R.id.tv_distance_02)
        val tvDistance03 = (root.findViewById<View>(R.id.tv_distance_03) as TextView?) ?: root.missingView(R.id.tv_distance_03)
        val tvDistance04 = (root.findViewById<View>(R.id.tv_distance_04) as TextView?) ?: root.missingView(R.id.tv_distance_04)
        val tvDistance04Dummy = (root.findViewById<View>(R.id.tv_distance_04_dummy) as TextView?) ?: root.missingView(R.id.tv_distance_04_dummy)

        val where = (root.findViewById<View>(R.id.tv_place) as TextView?) ?: root.missingView(R.id.tv_place)
        val range = ((root.findViewById<View>(R.id.tv_radius) as TextView?) ?: root.missingView(R.id.tv_radius))
        val autoComplete =
            root.findViewById<View>(R.id.tv_where_new) as ExtraAutoCompleteTextView?
                ?: root.missingView(R.id.tv_where_new)

        binding = FilterBarBinding(root as FrameLayout, jobTypeBinding, jobTypeTopBorder, rangeSeekBar,
            tvDistance01, tvDistance02, tvDistance03, tvDistance04, tvDistance04Dummy,
            where, range, autoComplete)
        // Each switch's tag is the job type string that the listener and observer compare against.
        jobTypeSwitches = listOf(jobTypeBinding.generalSwitch, jobTypeBinding.studentSwitch, jobTypeBinding.educationSwitch)
        autoComplete.setAdapter(LocationSuggestionsAdapter(requireContext(), getLocationUseCase))
        autoComplete.setOnItemClickListener { adapterView, _, position, _ ->
            val locationOfferItemBasic = adapterView.adapter.getItem(position) as LocationItemBasic?
            if (locationOfferItemBasic != null) {
                viewModel.selectedServerId = null
                // The picked suggestion replaces the location but keeps the previous distance.
                viewModel.filterState.value?.let { oldState ->
                    viewModel.filterStateData.value = oldState.copy(
                        location = LocationItemFull(
                            locationOfferItemBasic,
                            oldState.location.distance
                        )
                    )
                }
            }
        }

        // Done closes the drop-down and consumes the action; other actions return false for
        // default handling.
        autoComplete.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                autoComplete.dismissDropDown()
                true
            } else {
                false
            }
        }
        // Installs the watcher only when the field has none, so listeners do not stack.
        if (autoComplete.textWatcher == null) {
            // Typed text drops the location id and keeps the distance; a null Editable sets the
            // name to null.
            autoComplete.textChangedAction = { editable: Editable? ->
                val where = editable?.toString()
                viewModel.selectedServerId = null
                viewModel.filterState.value?.let { oldState ->
                    viewModel.filterStateData.value = oldState.copy(
                        location = oldState.location.copy(
                            id = null, name = where
                        )
                    )
                }
            }
            // Stored on the field so the observer can detach it while setting text itself.
            autoComplete.textWatcher = autoComplete.AutoCompleteTextWatcher().apply {
                autoComplete.addTextChangedListener(this)
            }
        }

        rangeSeekBar.setOnSeekBarChangeListener(SeekBarChangeListener { progress: Int, fromUser: Boolean ->
            if (fromUser) {
                viewModel.selectedServerId = null

                viewModel.filterState.value?.let { oldState ->
                    viewModel.filterStateData.value = oldState.copy(
                        location = oldState.location.copy(
                            distance = progress
                        )
                    )
                }
            }
        })

        return root
    }

    override fun onStop() {
        super.onStop()
        // Drops focus from the place field when the fragment stops.
        binding!!.autoCompleteField.clearFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.filterState.observe(viewLifecycleOwner) { state ->
            binding!!.let { bind ->
                bind.rangeSeekBar.progress = state.location.distance?:ZERO
                bind.autoCompleteField.let {

                    val newText = state.location.name
                    val current = it.text.toString()

                    // Skips setText when the text already matches, e.g. the state echoing what the
                    // user just typed.
                    if (current != newText) {
                        // Update the text without notifying the location text watcher
                        val textWatcher = it.textWatcher
                        if (textWatcher == null) {
                            it.setText(newText)
                        } else {
                            // Without detaching, this setText would clear the id and write state
                            // back through the watcher.
                            it.removeTextChangedListener(textWatcher)
                            it.setText(newText)
                            it.addTextChangedListener(textWatcher)
                        }
                    }
                }

                state.selectedJobTypes.let { selectedTypes ->
                    jobTypeSwitches.forEach {
                        // Detached so setting isChecked does not trigger checkedChangeListener.
                        it.setOnCheckedChangeListener(null)
                        // A switch is checked when any selected type equals its tag.
                        it.isChecked = selectedTypes.any { type -> type == it.tag }
                        it.setOnCheckedChangeListener(checkedChangeListener)
                    }
                }
            }
        }
    }
}

/**
 * Returns Nothing, so it can stand as the failing branch of an elvis; the NullPointerException
 * names the missing resource.
 */
private fun View.missingView(id: Int): Nothing {
    val view=this
    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
}
