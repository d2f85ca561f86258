/*
 * Shows the deleted-offers screen on top of BaseOfferListFragment, using DeletedViewModel as the
 * list's view model. onCreateView inflates fragment_deleted, wraps its views in a ProfileBinding,
 * and the getter overrides pass those views to the base class. The binding exists only between
 * onCreateView and onDestroyView, so every getter works only within that window. The base class
 * calls back into the navigation overrides, which open the dashboard or the details of an
 * OfferItem passed in a Bundle.
 */
package com.quatetra.core.ui.savedlist

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProfileBinding
import app.savedlist.BaseOfferListFragment
import app.savedlist.SavedListViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.quatetra.core.data.ui.OfferItem
import dagger.hilt.android.AndroidEntryPoint
import de.quatetra.app.R
import java.io.Serializable

@AndroidEntryPoint
class DeletedFragment : BaseOfferListFragment() {

    private val viewModel: DeletedViewModel by viewModels()

    private var _binding: ProfileBinding? = null

    /**
     * Non-null access to _binding. It throws NullPointerException if a getter runs before
     * onCreateView assigns it or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    override fun getRootView(): ViewGroup = binding.rootView

    override fun getAppBar(): AppBarLayout = binding.appBar

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun getContainer(): ViewGroup = binding.contentLayout

    override fun getListView(): RecyclerView = binding.recycler

    override fun getProgressView(): View = binding.progressBar

    override fun getEmptyGroup(): Group= binding.group

    override fun getEmptyActionView(): View = binding.saveButton

    /**
     * Hands the base class the fragment-scoped DeletedViewModel, which viewModels() creates lazily
     * on first access.
     */
    override fun getViewModel(): SavedListViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with no parent and not attached. This view is used only to build the binding,
        // and the view returned to the system comes from super.onCreateView.
        val view = inflater.inflate(R.layout.fragment_deleted, null, false)

        // Looks up a view the layout must contain and fails with its resource name when it is missing.
        fun <T : View> findRequired(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val appBar = findRequired<AppBarLayout>(R.id.app_bar)
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        val emptyActionSearch = findRequired<MaterialButton>(R.id.deleted_empty_action_search)
        val emptyCaption = findRequired<TextView>(R.id.deleted_empty_caption)
        val emptyTitle = findRequired<TextView>(R.id.deleted_empty_title)
        val groupEmpty = findRequired<Group>(R.id.deleted_group_empty)
        val listOffers = findRequired<RecyclerView>(R.id.list_offers)
        val progressbarLoading = findRequired<ProgressBar>(R.id.progressbar_loading)
        val toolbar = findRequired<Toolbar>(R.id.toolbar)
        // The same root is passed in the first and third constructor positions. It is assigned
        // before super.onCreateView runs, so any getter the base calls during that call already
        // finds the views.
        _binding = ProfileBinding(
            root,
            appBar,
            root,
            emptyActionSearch,
            emptyCaption,
            emptyTitle,
            groupEmpty,
            listOffers,
            progressbarLoading,
            toolbar,
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView, so the base class can still reach the views during
        // its own teardown. Clearing drops the reference to the destroyed hierarchy while the
        // fragment itself lives on.
        _binding = null
    }

    override fun navigateToDashboard() {
        // Navigates with an empty argument Bundle and null NavOptions, so the action's own
        // settings apply.
        NavHostFragment.findNavController(this).navigate(
            R.id.action_deleted_to_fragment_dashboard,
            Bundle(),
            null
        )
    }

    override fun navigateToOfferDetails(offer: OfferItem) {
        val navController = NavHostFragment.findNavController(this)
        val args = Bundle()
        // The details screen always opens here with isApplyAction set to false.
        args.putBoolean("isApplyAction", false)
        // The test is on the OfferItem class, not on the instance, so every call takes the same
        // branch. Parcelable is chosen if OfferItem implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(OfferItem::class.java)) {
            args.putParcelable("offer", offer as Parcelable)
        } else {
            // If OfferItem implements neither interface, the method throws before any navigation
            // happens.
            if (!Serializable::class.java.isAssignableFrom(OfferItem::class.java)) {
                throw UnsupportedOperationException(
                    OfferItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            args.putSerializable("offer", offer as Serializable)
        }
        navController.navigate(
            R.id.action_deleted_to_offer_details,
            args,
            null
        )
    }
}
