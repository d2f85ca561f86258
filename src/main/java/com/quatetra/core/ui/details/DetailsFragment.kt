/*
 * Shows one offer in a WebView with favorite, apply and share buttons, and drives the screen
 * through DetailsViewModel. onCreateView inflates the binding, connects the three buttons to
 * ActionClickListener, registers the back callback and configures the WebView. onViewCreated then
 * observes the view model's result, which fills the screen, and its action, which carries one-off
 * requests such as sharing, applying or navigating. After that it loads the offer from the
 * navigation arguments into the view model, but only when the view model holds no offer yet.
 * onResume counts finished short applies in shared preferences and can ask for an in-app review.
 */
package com.quatetra.core.ui.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.data.ui.mapToStringId
import de.quatetra.app.R
import app.details.DetailsBackCallback
import app.details.DetailsContent
import app.details.DetailsDismiss
import app.details.DetailsFragmentArgs
import app.details.DetailsRefresh
import app.details.DetailsShare
import app.details.InjectableDetailsFragment
import app.details.ReviewRequestListener
import app.details.ShortApply
import app.details.ShortApplyIdle
import app.details.initUi
import app.details.DetailsApply
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.migration.CoroutineUtils
import app.ui.binding.WebViewBinding
import app.util.DateUtils
import app.util.Result
import androidx.navigation.fragment.navArgs
import kotlin.jvm.internal.Ref

class DetailsFragment : InjectableDetailsFragment() {

    /**
     * Set in onCreateView and read with !! afterwards, so onViewCreated and the observers depend
     * on onCreateView having run first.
     */
    private var binding: WebViewBinding? = null
    private val args by navArgs<DetailsFragmentArgs>()
    /**
     * Scoped to this fragment, so it outlives view recreation; ActionClickListener reaches it
     * through this property.
     */
    val viewModel: DetailsViewModel by viewModels()

    /**
     * Hides the bottom navigation and sets a white status bar only when the host activity
     * implements ChromeController; any other host is left as it is.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { activity ->
            if (activity is ChromeController) {
                activity.setBottomNavigationVisibility(View.GONE)
                activity.setStatusBarStyle(StatusBarStyle.WHITE)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: WebViewBinding = WebViewBinding.inflate(inflater)
        this.binding = binding

        // The secondary button toggles favorite, the primary button applies and the tertiary
        // button shares; each button gets its own listener holding this fragment.
        binding.secondaryButton.setOnClickListener(
            ActionClickListener(
                actionType = ActionClickListener.ACTION_TYPE_FAVORITE,
                fragment = this
            )
        )
        binding.primaryButton.setOnClickListener(
            ActionClickListener(
                actionType = ActionClickListener.ACTION_TYPE_APPLY,
                fragment = this
            )
        )
        binding.tertiaryButton.setOnClickListener(
            ActionClickListener(
                actionType = ActionClickListener.ACTION_TYPE_SHARE,
                fragment = this
            )
        )

        (activity as? AppCompatActivity)?.run {
            // setHasOptionsMenu resolves to the fragment, not the activity, and lets
            // onOptionsItemSelected receive the toolbar's home item; neither call runs if the host
            // is not an AppCompatActivity.
            setHasOptionsMenu(true)
            setSupportActionBar(binding.toolbar)
        }

        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not register a second one.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            DetailsBackCallback(
                fragment = this,
                enabled = true
            )
        )

        // Zoom works by gesture without on-screen buttons, overview mode with a wide viewport fits
        // the page to the screen width, and JavaScript and DOM storage are on for the loaded page.
        with(binding.webView.settings) {
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            javaScriptEnabled = true
        }

        // A 1 percent initial scale makes the WebView start at the smallest zoom it allows, which
        // leaves the fit to the overview settings above.
        binding.webView.setInitialScale(1)
        binding.webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding!!) {
            CoroutineUtils.setupInsets(contentLayout, activity?.window, appBar)
        }

        with(viewModel) {
            result.observe(viewLifecycleOwner) { data ->
                val localBinding = binding!!

                when (data) {
                    // Empty and Error both hide the page and the button bar; texts set by an
                    // earlier Success stay in their views.
                    Result.Empty,
                    is Result.Error -> {
                        localBinding.webView.visibility = View.GONE
                        localBinding.bottomLayout.visibility = View.GONE
                    }
                    is Result.Success -> {
                        with(data.value) {
                            localBinding.webView.visibility = View.VISIBLE
                            localBinding.bottomLayout.visibility = View.VISIBLE

                            // Joins the labels of work times that map to a string resource with ",
                            // " and skips those that map to null; for example two mapped times and
                            // one unmapped time give "A, B", and a null list gives an empty
                            // footer.
                            localBinding.footerText.text = buildString {
                                offerWorkTime?.forEach { workTime ->
                                    workTime.mapToStringId()?.let { stringResId ->
                                        if (length > 0) {
                                            append(", ")
                                        }
                                        append(getString(stringResId))
                                    }
                                }
                            }
                            // An offerDate that DateUtils cannot parse shows as an empty subtitle.
                            localBinding.subtitleText.text =
                                DateUtils.parseDate(offerDate)?.let { date ->
                                    with(DateUtils) { date.formatShortDate() }
                                } ?: ""
                            localBinding.offerTitleText.text = offerTitle
                            localBinding.companyText.text = offerCompanyName

                            // The icon follows isFavorite, which ActionClickListener changes after
                            // each toggle by re-emitting the result.
                            localBinding.secondaryButton.icon = resources.getDrawable(
                                if (isFavorite) {
                                    R.drawable.ic_heart_big
                                } else {
                                    R.drawable.ic_heart_bottomnav
                                },
                                null
                            )

                            // This runs on every Success emission, including one that only changes
                            // isFavorite, so a favorite toggle also reloads the page.
                            localBinding.webView.loadUrl(contentUrl)
                        }
                    }
                    else -> {
                        // nothing to do
                    }
                }
            }

            action.observe(viewLifecycleOwner) { action ->
                when (action) {
                    is DetailsRefresh -> {
                        // DetailsRefresh leaves the screen by navigating up.
                        NavHostFragment.findNavController(this@DetailsFragment).navigateUp()
                    }
                    is DetailsShare -> {
                        // The chooser is titled with the app name.
                        startActivity(
                            Intent.createChooser(
                                action.shareIntent,
                                getString(R.string.app_name)
                            )
                        )
                    }
                    is DetailsApply -> {
                        startActivity(action.intent)
                    }
                    // no apply in-app, no URL to do it too
                    is DetailsDismiss -> {
                        Snackbar.make(
                            binding!!.contentLayout,
                            R.string.offer_details_cannot_apply,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    // start the short-apply process
                    is ShortApply -> {
                        // Passes the job title, company name and email to the apply destination
                        // under string keys.
                        NavHostFragment.findNavController(this@DetailsFragment)
                            .navigate(
                                R.id.action_offer_details_to_fragment_apply,
                                Bundle().apply {
                                    putString("jobTitle", action.jobTitle)
                                    putString("companyName", action.companyName)
                                    putString("email", action.email)
                                }
                            )
                    }
                    is ShortApplyIdle -> {
                        // Asks for a review flow; ReviewRequestListener gets this fragment and the
                        // manager once the request completes.
                        val manager = ReviewManagerFactory.create(requireContext())
                        val request = manager.requestReviewFlow()
                        request.addOnCompleteListener(
                            ReviewRequestListener(this@DetailsFragment, manager)
                        )
                    }
                    else -> {
                        // undefined
                    }
                }
            }
        }

        // After the observers: action hands a value only to the observers it already has, so the
        // automatic apply below needs its observer registered first.
        with(viewModel) {
            // args.offer is read on every onViewCreated but is used only when the view model has
            // no offer yet.
            val offer = args.offer

            // Skipping this when an offer is present keeps a favorite toggled earlier, and stops a
            // recreated view from logging the offer or applying automatically again.
            if (this.offer == null) {
                var offerState: OfferState? = null
                // offerState stays null unless the block assigns it, and it is read right after
                // runSuspending returns.
                CoroutineUtils.runSuspending {
                    offerState = Ref.ObjectRef<OfferState>().also { initUi(it, offer) }.element
                }

                // A null state falls back to NONE, so the stored offer always has a state for a
                // later favorite toggle.
                this.offer = offer.copy(state = offerState ?: OfferState.NONE)

                // set the data to the UI
                mutableResult.value = Result.Success(
                    DetailsContent(
                        contentUrl = offer.resourceUrl,
                        offerTitle = offer.title,
                        offerCompanyName = offer.companyName,
                        offerDate = offer.date,
                        offerWorkTime = offer.workTimes,
                        isFavorite = offerState == OfferState.FAVORITE
                    )
                )

                internalTracker.logOffer(offer.trackingKey, offer.resourceUrl)

                // When the screen is opened as an apply, the apply runs without a tap and uses the
                // same empty-URL check as the apply button.
                if (args.isApplyAction) {

                    mutableAction.value = if (this.offer?.applyUrl.isNullOrEmpty()) {
                        DetailsDismiss
                    } else {
                        // Passes false, whereas the apply button in ActionClickListener passes
                        // true.
                        createApplyAction(false)
                    }
                }
            }
        }
    }

    /**
     * Only the toolbar's home item is handled: it goes through the activity's back handling, which
     * reaches DetailsBackCallback. Other items return false.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            activity?.onBackPressed()
            true
        }
        else -> false
    }

    override fun onResume() {
        super.onResume()

        with(viewModel) {
            // shortApplyStarted is cleared first, so a later onResume skips this block until the
            // flag is set again.
            if (shortApplyStarted) {

                shortApplyStarted = false

                // A missing count reads as 0, so the first finished short apply stores 1.
                val counter = utilitiesRepository.sharedPreferences
                    .getInt("UtilitiesShortApplyCount", 0) + 1
                utilitiesRepository.sharedPreferences.edit().putInt(
                    "UtilitiesShortApplyCount",
                    counter
                ).apply()

                // do this only if the in-app review was not required so far
                if (!utilitiesRepository.sharedPreferences.getBoolean(
                        "UtilitiesCallInAppReview", false
                    )
                ) {
                    // Asks the action observer to start the review flow; the count stored above is
                    // not consulted for this choice.
                    mutableAction.value = ShortApplyIdle
                }
            }
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
