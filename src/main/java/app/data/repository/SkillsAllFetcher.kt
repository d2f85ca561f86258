/*
 * When invoked, loads every skill row from the repository's DAO, maps them to SkillItem and stores
 * them in liveData.
 */
package app.data.repository

import app.common.data.mapper.asDomainModels
import com.quatetra.core.data.ui.SkillItem
import kotlin.jvm.internal.Ref

class SkillsAllFetcher(
    val repository: SkillsRepository,
    val liveData: Ref.ObjectRef<List<SkillItem>>
) {
    suspend operator fun invoke() {
        liveData.element = repository.skillDao.getAll().asDomainModels()
    }
}
