/*
 * Keeps a JobSearchService in a NetworkUseCase subclass that declares no methods of its own.
 */
package app.usecases

import com.quatetra.core.data.network.JobSearchService
import com.quatetra.core.data.network.NetworkUseCase

class JobSearchUseCase(val jobSearchService: JobSearchService) : NetworkUseCase() {

}
