/*
 * Turns routes into commands and runs each command with a handler class looked up in the map given
 * to initialize, which must be called before executeCommand. The lookup key is the command type
 * lowercased with the root locale, so the map's keys must be lowercase. Each execution creates a
 * new handler through its no-arg constructor.
 */
package com.pelvalia.mobilecore;

import android.app.Activity;

import com.pelvalia.mobilecore.models.Command;
import com.pelvalia.mobilecore.models.CommandHandler;
import com.pelvalia.mobilecore.models.Route;

import java.util.Locale;
import java.util.Map;

public class AppCommander
{
    private static Map<String, Class<? extends CommandHandler>> _commandToTypMap;

    static Command convertRouteToCommand(Route route)
    {
        Command command = new Command();

        // The command is built from the route's key and navigation fields.
        command.CommandKey = route.RouteKey;
        command.CommandType = route.NavTarget;
        command.CommandArgs = route.NavArgs;

        return command;
    }

    public static void initialize(Map<String, Class<? extends CommandHandler>> commandToTypeMap)
    {
        _commandToTypMap = commandToTypeMap;
    }

    public static void executeCommand(Activity currentActivity, Command command)
    {
        // An unmapped type is logged and ignored rather than thrown.
        Class<? extends CommandHandler> commandHandlerClass = _commandToTypMap.get(command.CommandType.toLowerCase(Locale.ROOT));
        if(commandHandlerClass == null)
        {
            PelvaliaApplication.logNegativeEvent("No type map found for command: " + command.CommandType + ".");
            return;
        }

        try
        {
            // Instantiation and access failures are logged. Exceptions thrown by handleCommand
            // itself are not caught here.
            CommandHandler commandHandler = commandHandlerClass.newInstance();
            commandHandler.handleCommand(currentActivity, command);
        }
        catch(InstantiationException e)
        {
            PelvaliaApplication.logError(e);
        }
        catch(IllegalAccessException e)
        {
            PelvaliaApplication.logError(e);
        }
    }
}
