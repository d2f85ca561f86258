/*
 * Scores how complete a profile is from stored personal fields and the skills count. Each filled
 * field adds fixed points, for a maximum of 50.
 */
package app.usecases

import app.data.repository.PersonalDataPrefs
import app.data.repository.SkillsRepository
import kotlinx.coroutines.runBlocking

class ProfileStrength(val personalRepository: PersonalDataPrefs, val skillsRepository: SkillsRepository) {
    fun calculateScore(): Int {
        var score = 0
        if (personalRepository.userName.isNotEmpty()) score += 10
        if (personalRepository.email.isNotEmpty()) score += 10
        if (personalRepository.addressCity.isNotEmpty()) score += 5
        if (personalRepository.phone.isNotEmpty()) score += 5
        if (personalRepository.birthday != null) score += 5
        var isSkillsAdded = 0
        // runBlocking blocks the calling thread until the suspending count is returned, which lets
        // this non-suspend method read it.
        runBlocking {
            isSkillsAdded = skillsRepository.getSkillsCount()
        }
        // For example, a name, an email and at least one skill give 35.
        if (isSkillsAdded > 0) score += 15
       return score
    }
}
