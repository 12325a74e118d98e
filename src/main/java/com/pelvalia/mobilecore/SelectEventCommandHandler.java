package com.pelvalia.mobilecore;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvalia.mobilecore.models.Command;
import com.pelvalia.mobilecore.models.CommandHandler;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.repositories.PlatformEventRepository;

/**
 * Makes the event named by the "EventId" argument current, then always continues to
 * event-selection-complete routing unless the lookup fails.
 */
public class SelectEventCommandHandler implements CommandHandler {

    @Override
    public void handleCommand(Activity activity, Command command) {

        // A missing or empty id skips the event change, so routing proceeds with the current event
        // kept.
        String eventId = command.CommandArgs.get("EventId");

        // if eventId is not empty, then get the new event from the repository, setup the state, and route to the platform event selection complete route;
        if (!TextUtils.isEmpty(eventId)) {
            PlatformEvent currentEvent = CurrentUser.getCurrentPlatformEvent();

            // don't bother getting event data if the selected event is already active
            if (currentEvent == null || !currentEvent.Id.equals(eventId)) {
                PlatformEvent event = PlatformEventRepository.getPlatformEventSync(eventId);

                // if no event was found, then stop the command chain and log a negative event
                if (event == null) {
                    PelvaliaApplication.logNegativeEvent(String.format("No Platform Even found with eventId = %s expected by command = %s.", eventId, command.CommandKey));
                    // Returning here skips routing entirely.
                    return;
                }

                CurrentUser.setCurrentPlatformEvent(event);
            }
        }

        AppRouter.onEventSelectionComplete(activity);
    }
}
