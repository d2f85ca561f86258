/*
 * Moves data kept by an older install into the current repositories: first-start and push-token
 * prefs, checked skills, saved searches, job alerts and favourited offers. migrateVersion422
 * drives the whole run. It rebuilds skills from stored JSON and passes search history to
 * copySavedSearches, which re-runs each search through the offers use case before saving it. When
 * a user id is stored, alert labels are parsed into job-alert searches, and offer statuses go to
 * copyOffersStatus, which fetches details and offer data over the network. The old tables and both
 * preference stores are cleared at the end.
 */
package com.quatetra.core.ui.migration

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.migration.DbMigrationOffersStatus
import app.cache.migration.DbMigrationSearchHistory
import app.cache.offer.Offer
import app.cache.search.SavedSearch
import app.cache.search.SearchType
import app.data.repository.OffersRepository
import app.data.repository.PersonalDataPrefs
import app.data.repository.PrefsHolder
import app.data.repository.SearchRepository
import app.data.repository.SkillsRepository
import app.data.repository.UtilitiesPrefs
import app.migration.CoroutineUtils
import app.migration.MigrationEvent
import app.usecases.OfferDataUseCase
import app.usecases.OffersDetailsUseCase
import app.usecases.OffersUseCase
import app.util.DateUtils
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.ApplyType
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.data.ui.SkillItem
import com.quatetra.core.data.ui.parseWorkTime
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.util.Date

class MigrationViewModel: ViewModel() {

    val eventsSource = MutableLiveData<MigrationEvent>()
    val events = CoroutineUtils.asLiveData(eventsSource)

    var isMigrated = false

    /**
     * Each lateinit dependency below must be assigned before migrateVersion422 runs, or the first
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var getOffersUseCase: OffersUseCase

    lateinit var getOffersDetailsUseCase: OffersDetailsUseCase

    lateinit var getOfferDataUseCase: OfferDataUseCase

    lateinit var utilitiesRepository: UtilitiesPrefs
    lateinit var skillsRepository: SkillsRepository
    lateinit var searchRepository: SearchRepository
    lateinit var personalRepository: PersonalDataPrefs
    lateinit var offersRepository: OffersRepository
    lateinit var migrationRepository: PrefsHolder

    suspend fun copyOffersStatus(userId: String, offers: List<DbMigrationOffersStatus>) {
        // Only offers with state 1 are copied
        val ids = StringBuilder()
        for (data in offers) {
            if (data.state != 1) continue
            // A comma goes before every id except the first, so states 1, 0, 1 with globalIds 7,
            // 8, 9 give "7,9".
            if (ids.isNotEmpty()) ids.append(",")
            ids.append(data.globalId)
        }

        val list = ArrayList<Offer>()

        // A single details request covers all ids, with userId as encCompanyId; on failure the
        // method returns before the insert, so no offers are stored.
        val result = getOffersDetailsUseCase.getOffersDetails(offerId = ids.toString(), encCompanyId = userId)
        if (result !is Resource.Success) return
        for (item in result.value.offers) {
            // Items whose serverId is not numeric or whose offerUrl has no path are skipped.
            val id = item.serverId.toLongOrNull() ?: continue
            val path = Uri.parse(item.offerUrl).path ?: continue
            // The URL path is the category and userId the subcategory; a failed request drops only
            // that offer.
            val offerData = getOfferDataUseCase.getOfferData(category = path, subcategory = userId)
            if (offerData !is Resource.Success) continue

            // A date that cannot be parsed in the short format falls back to now, and either way
            // it is stored in the full format.
            val date = item.date.let {
                try { DateUtils.shortDateFormat.parse(it) } catch (e: ParseException) { null }
            } ?: Date()

            val trackingKey = offerData.value.advertisement.trackingKey
            val resourceUrl = offerData.value.advertisement.resourceUrl

            // Every migrated offer becomes FAVORITE; tasks and qualifications become one entry per
            // line, and the apply type is EMAIL_CLIENT only when CoroutineUtils.isEmail accepts
            // the apply URL.
            list.add(
                Offer(
                    id = null,
                    serverId = id,
                    trackingKey = trackingKey,
                    resourceUrl = resourceUrl,
                    title = item.title,
                    location = item.location.orEmpty(),
                    companyName = item.companyName,
                    logoUrl = item.logoUrl?.value.orEmpty(),
                    date = DateUtils.fullDateFormat.format(date),
                    workTimes = parseWorkTime(item.workTimes.orEmpty()) ?: emptyList(),
                    tasks = item.tasks?.split("\n") ?: emptyList(),
                    qualifications = item.qualifications?.split("\n") ?: emptyList(),
                    state = OfferState.FAVORITE,
                    applyType = if (CoroutineUtils.isEmail(item.applyUrl?.value)) ApplyType.EMAIL_CLIENT else ApplyType.EXTERNAL,
                    applyUrl = item.applyUrl?.value.orEmpty()
                )
            )
        }

        // One batch insert after the loop, which may be an empty list.
        offersRepository.offerDao.insertOffers(list)
    }

    suspend fun copySavedSearches(items: List<DbMigrationSearchHistory>) {
        val list = ArrayList<SavedSearch>()

        for (item in items) {
            // Entries without params are skipped, and a JSONException is caught per entry so later
            // entries still migrate.
            val params = item.params ?: continue
            try {
                val json = JSONObject(params)
                val searchKeyId = json.optString("jw_jobname_id")
                val searchKey = json.optString("jw_jobname")
                val locationId = json.optString("jw_jobort_id")
                val location = json.optString("jw_jobort")
                // optInt returns 0 for a missing key, so 0 becomes null here and is stored as -1
                // below.
                val radius = json.optInt("jw_ort_distance").let { if (it == 0) null else it }

                // The location name is passed as cityId and the location id as countryId.
                val search = getOffersUseCase.getOffers(
                    category = searchKey,
                    subCategory = searchKeyId,
                    cityId = location,
                    countryId = locationId,
                    radius = radius
                )

                // Only successful searches are saved; serverId falls back to 0 when the response
                // has no search.
                if (search is Resource.Success) {
                    list.add(
                        SavedSearch(
                            id = null,
                            serverId = search.value.search?.id ?: 0,
                            jobTitleId = searchKeyId,
                            jobTitleName = searchKey,
                            locationId = locationId,
                            locationName = location,
                            locationDistance = radius ?: -1,
                            skillsIds = "",
                            jobTypes = emptyList(),
                            type = SearchType.CACHED_SEARCH
                        )
                    )
                }
            } catch (e: JSONException) {
            }
        }

        searchRepository.searchDao.insertSearches(list)
    }

    suspend fun migrateVersion422() {
        utilitiesRepository.setFirstStart(false)
        // The push token is copied as stored, including null when the key is absent.
        utilitiesRepository.setPushToken(migrationRepository.migrationPreferences.getString("token", null))

        val what = migrationRepository.migrationPreferences.getString("lastSearchwhat", null)
        val skills = migrationRepository.migrationPreferences.getString("skillList", "") ?: ""
        // The stored value is a JSON object whose "skills" array holds objects with id and title.
        if (skills.isNotEmpty()) {
            val list = ArrayList<SkillItem>()
            try {
                val json = JSONObject(skills)
                val array = json.getJSONArray("skills")
                val length = array.length()
                for (index in 0 until length) {
                    val json0 = array.getJSONObject(index)
                    val id0 = json0.optString("id")
                    // The stored id carries a prefix up to the first '_'
                    val id1 = if (id0 == "null" || id0.isEmpty()) null
                    else {
                        // For "abc_42" this keeps "42"; a non-empty id with no '_' drops the whole
                        // entry.
                        val separator = id0.indexOf('_')
                        if (separator == -1) continue
                        id0.substring(separator + 1)
                    }
                    val title = json0.optString("title")
                    // Entries without a title are skipped, and every restored skill is marked
                    // checked.
                    if (title.isEmpty()) continue
                    list.add(SkillItem(id = id1, name = title, isChecked = true))
                }
            } catch (e: JSONException) {
            }
            // Runs even after a JSONException, saving whatever entries were collected before it,
            // together with the stored lastSearchwhat value.
            skillsRepository.saveSkills(what, list)
        }

        val searchHistory = migrationRepository.migrationDao.getSearchHistory()
        copySavedSearches(searchHistory)
        // History is cleared after copying, including entries that failed to migrate.
        migrationRepository.migrationDao.clearSearchHistory()

        // Alerts and offer statuses are migrated only when this value is non-empty.
        val userId = migrationRepository.migrationPreferencesChannel.getString("CH_0000381_JWUID", null)

        if (userId != null && userId.isNotEmpty()) {
            personalRepository.setUserId(userId)

            val alerts = migrationRepository.migrationDao.getZenbeVex()

            val list = ArrayList<SavedSearch>()

                for (alert in alerts) {
                    // Alerts need both a label and an id.
                    val label = alert.label ?: continue
                    alert.id ?: continue
                    // Label is "<search key> in <location> (<radius> km)"
                    val searchKey: String?
                    val location: String?
                    val radius: Int?

                    val index = label.indexOf(" in ")
                    if (index == -1) {
                        // With no " in ", the whole label is the search key, except the literal
                        // "Keine Einschränkung", which leaves it null.
                        searchKey = if (label == "Keine Einschränkung") null else label
                        location = null
                        radius = null
                    } else {
                        // A key equal to "Alles" becomes null; index + 4 skips the four characters
                        // of " in ".
                        searchKey = CoroutineUtils.substringTo(label, index).takeIf { it != "Alles"}
                        val locationText = label.substring(index + 4)
                        val radiusIndex = locationText.indexOf('(')
                        if (radiusIndex == -1) {
                            location = locationText
                            radius = null
                        } else {
                            location = CoroutineUtils.substringTo(locationText, radiusIndex).trimEnd()

                            val radiusEnd = locationText.lastIndexOf(" km)")
                            // For "Berlin (25 km)", radiusIndex is 7 and radiusEnd is 10, so
                            // substring(8, 10) gives 25; a missing " km)" or non-numeric text
                            // gives null.
                            radius = if (radiusEnd > radiusIndex) locationText.substring(radiusIndex + 1, radiusEnd).toIntOrNull() else null
                        }
                    }

                    // Alert dates use dateTimeFormat and become epoch millis; a parse failure
                    // leaves null, which becomes the current time below.
                    val date = alert.date?.let { try { DateUtils.dateTimeFormat.parse(it)}catch(e: ParseException){null}?.time }

                    // Alerts carry empty ids, type JOB_ALERT and distance -1 when no radius was
                    // parsed.
                    list.add(
                        SavedSearch(
                            id = null,
                            serverId = alert.id ?: continue,
                            jobTitleId = "",
                            jobTitleName = searchKey.orEmpty(),
                            locationId = "",
                            locationName = location.orEmpty(),
                            locationDistance = radius ?: -1,
                            skillsIds = "",
                            jobTypes = emptyList(),
                            type = SearchType.JOB_ALERT,
                            timestamp = date ?: System.currentTimeMillis()
                        )
                    )
                }

            searchRepository.searchDao.insertSearches(list)
        }

        if (userId != null && userId.isNotEmpty()) {
            val offersStatus = migrationRepository.migrationDao.getOffersStatus()
            copyOffersStatus(userId, offersStatus)
        }

        // Statuses are cleared even without a user id, in which case none were copied.
        migrationRepository.migrationDao.clearOffersStatus()
        migrationRepository.migrationDao.clearZenbeVex()
        // Both preference files are wiped only after every value above has been read; apply()
        // writes in the background.
        migrationRepository.migrationPreferences.edit().clear().apply()
        migrationRepository.migrationPreferencesChannel.edit().clear().apply()
    }
}
