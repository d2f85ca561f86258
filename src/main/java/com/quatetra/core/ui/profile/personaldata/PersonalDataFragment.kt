/*
 * Edits the user's name, street, city, email, phone and birthday through a form whose single
 * source of truth is the view model's state LiveData. Each text field writes a copied state into
 * stateSource as the user types, and the state observer pushes every state back into the fields
 * through setTextSilently. Tapping save compares each field with the stored prefs, logs a set or
 * change event per difference, writes the new values and posts SAVE_SUCCESS, which the status
 * observer shows as a snackbar. The birthday row posts an event to navigation, whose observer
 * opens a date picker. onViewCreated seeds the state from the prefs only when none exists yet.
 */
package com.quatetra.core.ui.profile.personaldata

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import de.quatetra.app.R
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.migration.CoroutineUtils.applyWindowInsets
import app.profile.personaldata.PersonalDataBackCallback
import app.profile.personaldata.PersonalDataBaseFragment
import app.profile.personaldata.PersonalDataEffect
import app.profile.personaldata.PersonalDataSaveRequest
import app.profile.personaldata.PersonalDataUiState
import app.profile.personaldata.ShowBirthdayDialogEvent
import app.profile.personaldata.BirthdayDateSetListener
import app.shared.core.databinding.PersonalDataBinding
import app.util.DateUtils.formatShortDate
import java.util.Calendar
import java.util.Date
import androidx.navigation.fragment.findNavController

class PersonalDataFragment : PersonalDataBaseFragment() {

    /**
     * Scoped to this fragment, so the view model survives view recreation. Its lateinit
     * personalRepository and analytics must be assigned before onViewCreated seeds the state or
     * save is tapped, or access throws.
     */
    val viewModel: PersonalDataViewModel by viewModels()

    /**
     * Assigned in onCreateView. onViewCreated and every listener read it, so they rely on
     * onCreateView having run first.
     */
    private lateinit var binding: PersonalDataBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.apply {
            // Chrome changes apply only when the host activity implements ChromeController; any
            // other host is left untouched.
            if (this is ChromeController) {
                setBottomNavigationVisibility(View.VISIBLE)
                setStatusBarStyle(StatusBarStyle.WHITE)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent and then bound. The listeners below work on
        // viewModel.state rather than reading the views directly.
        binding = PersonalDataBinding.bind(inflater.inflate(R.layout.fragment_profile_personal_data, null, false)).apply {
            actionSave.setOnClickListener {
                viewModel.run {
                    // Before onViewCreated seeds the state it is null, so a tap does nothing.
                    state.value?.run {
                        // Null text becomes "" so it can be compared with the stored strings. The
                        // birthday stays nullable.
                        val userNameNew = userName.orEmpty()
                        val addressStreetNew = addressStreet.orEmpty()
                        val addressCityNew = addressCity.orEmpty()
                        val emailNew = email.orEmpty()
                        val phoneNew = phone.orEmpty()
                        val birthdayNew = birthday

                        //Tracking
                        personalRepository.userName.apply {
                            // An event fires only when the stored value differs. An empty stored
                            // value counts as a first set, anything else as a change. For example,
                            // stored "" and new "Ann" logs UP_PD_Set_Name, while stored "Ann" and
                            // new "" logs UP_PD_Change_Name.
                            if (this != userNameNew) {
                                if (isEmpty()) analytics.logEvent("UP_PD_Set_Name") else analytics.logEvent("UP_PD_Change_Name")
                            }
                        }
                        personalRepository.addressStreet.apply {
                            if (this != addressStreetNew) {
                                if (isEmpty()) analytics.logEvent("UP_PD_Set_Adress") else analytics.logEvent("UP_PD_Change_Adress")
                            }
                        }
                        personalRepository.addressCity.apply {
                            if (this != addressCityNew) {
                                if (isEmpty()) analytics.logEvent("UP_PD_Set_Location") else analytics.logEvent("UP_PD_Change_Location")
                            }
                        }
                        personalRepository.email.apply {
                            if (this != emailNew) {
                                if (isEmpty()) analytics.logEvent("UP_PD_Set_Email") else analytics.logEvent("UP_PD_Change_Email")
                            }
                        }
                        personalRepository.phone.apply {
                            if (this != phoneNew) {
                                if (isEmpty()) analytics.logEvent("UP_PD_Set_Phonenumber") else analytics.logEvent("UP_PD_Change_Phonenumber")
                            }
                        }
                        personalRepository.birthday.apply {
                            if (this != birthdayNew) {
                                // For the birthday, a null stored date rather than an empty one
                                // marks the first set. Dates compare with equals, so the same
                                // instant counts as unchanged.
                                if (this == null) analytics.logEvent("UP_PD_Set_Birthday") else analytics.logEvent("UP_PD_Change_Birthday")
                            }
                        }

                        // The writes come after all comparisons, because each comparison needs the
                        // old stored value.
                        personalRepository.userName = userNameNew
                        personalRepository.addressStreet = addressStreetNew
                        personalRepository.addressCity = addressCityNew
                        personalRepository.email = emailNew
                        personalRepository.phone = phoneNew
                        // Unlike the other fields, the birthday goes straight into shared
                        // preferences as epoch milliseconds under "PersonalBirthday", with 0
                        // written when no date is set.
                        personalRepository.sharedPreferences.edit().putLong("PersonalBirthday", birthday?.time ?: 0).apply()

                        // This save event is logged on every tap, even when no field changed, and
                        // SAVE_SUCCESS is then posted for the snackbar.
                        analytics.logEvent("UP_PD_Savebutton_Privatedata")
                        statusSource.value = PersonalDataEffect.SAVE_SUCCESS
                    }
                }
            }
            userName.attachTextChangedAction {
                viewModel.run {
                    state.value?.run {
                        // Each edit replaces the state with a copy holding the new text. This in
                        // turn triggers the state observer in onViewCreated.
                        stateSource.value = copy(userName = it?.toString())
                    }
                }
            }
            addressStreet.attachTextChangedAction {
                viewModel.run {
                    state.value?.run {
                        stateSource.value = copy(addressStreet = it?.toString())
                    }
                }
            }
            addressCity.attachTextChangedAction {
                viewModel.run {
                    state.value?.run {
                        stateSource.value = copy(addressCity = it?.toString())
                    }
                }
            }
            email.attachTextChangedAction {
                viewModel.run {
                    state.value?.run {
                        stateSource.value = copy(email = it?.toString())
                    }
                }
            }
            phone.attachTextChangedAction {
                viewModel.run {
                    state.value?.run {
                        stateSource.value = copy(phone = it?.toString())
                    }
                }
            }
            birthdayContainer.setOnClickListener {
                viewModel.run {
                    state.value?.run {
                        // The picker is requested through navigation rather than opened here. It
                        // starts at the current birthday, or at today when none is set.
                        navigationSource.value = ShowBirthdayDialogEvent(birthday ?: Date())
                    }
                }
            }
        }

        // Make sure the home icon responds to our actions
        val activity = activity
        if (activity is AppCompatActivity) {
            // Without setHasOptionsMenu, onOptionsItemSelected would not receive the toolbar's
            // home item.
            setHasOptionsMenu(true)
            activity.setSupportActionBar(binding.toolbar)
        }

        // The callback is tied to viewLifecycleOwner, so it is removed when this view is destroyed
        // and is not stacked again on recreation.
        val callback = PersonalDataBackCallback(this, true)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Needed to handle enable the home button to function as the classical 'UP' button.
            activity?.onBackPressed()
            // Returning true marks the home item as consumed. Other items return false and fall
            // through to default handling.
            true
        }
        else -> false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyWindowInsets(binding.container, activity?.window, binding.appBar)
        // Runs for every state change, including the ones the text listeners make while the user
        // types.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            binding.run {
                userName.setTextSilently(it.userName)
                addressStreet.setTextSilently(it.addressStreet)
                addressCity.setTextSilently(it.addressCity)
                email.setTextSilently(it.email)
                phone.setTextSilently(it.phone)
                // The birthday is shown as a short date, or as blank text when null.
                birthday.text = it.birthday?.run { formatShortDate() } ?: ""
            }
        })
        viewModel.status.observe(viewLifecycleOwner, Observer {
            when (it) {
                // Other effects are ignored on this screen.
                PersonalDataEffect.SAVE_SUCCESS -> Snackbar.make(binding.container, R.string.message_save_success, Snackbar.LENGTH_SHORT).show()
                else -> Unit
            }
        })
        viewModel.navigation.observe(viewLifecycleOwner, Observer {
            when (it) {
                // A save request leaves the screen with navigateUp.
                PersonalDataSaveRequest -> findNavController().navigateUp()
                is ShowBirthdayDialogEvent -> {
                    // Calendar.MONTH is zero-based, which is the month form DatePickerDialog
                    // takes, so the value is passed unchanged.
                    val currentDate = Calendar.getInstance().apply { time = it.date }
                    DatePickerDialog(
                            requireContext(),
                            BirthdayDateSetListener(this),
                            currentDate.get(Calendar.YEAR),
                            currentDate.get(Calendar.MONTH),
                            currentDate.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
            }
        })

        viewModel.run {
            // Seeding only when empty keeps unsaved edits in the retained view model when the view
            // is recreated.
            if (state.value == null) {
                stateSource.value = PersonalDataUiState(
                        personalRepository.userName,
                        personalRepository.addressStreet,
                        personalRepository.addressCity,
                        personalRepository.email,
                        personalRepository.phone,
                        personalRepository.birthday,
                )
            }
        }
    }
}
