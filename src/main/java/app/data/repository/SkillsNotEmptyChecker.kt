/*
 * When invoked, writes the DAO's current skill row count into the shared count.
 */
package app.data.repository

import kotlin.jvm.internal.Ref

class SkillsNotEmptyChecker(
    val repository: SkillsRepository,
    val count: Ref.IntRef
) {
    suspend operator fun invoke() {
        count.element = repository.skillDao.count()
    }
}
