package app.messaging;

import com.quatetra.core.services.MessagingService;

/**
 * BaseMessagingService casts the result of generatedComponent() to this type, so a mismatch fails in onCreate.
 */
public interface MessagingServiceInjector {

    public void injectMessagingService(MessagingService messagingService);
}
