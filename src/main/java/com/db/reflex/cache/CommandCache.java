package com.db.reflex.cache;

import com.db.reflex.messages.command.CommandListener;

/**
 * Records executed commands per schedule, so callers can tell whether a schedule has started and
 * which tasks already ran. Every received command batch is also passed on to the registered
 * listeners.
 */
public interface CommandCache extends CommandListener {

	/**
	 * Tests to see if a schedule has started, i.e. if any commands for the schedule
	 * have been executed
	 * @param scheduleID
	 * @return true if any command for the schedule has been executed, false otherwise
	 */
	public boolean scheduleStarted(Integer scheduleID);
	
	/**
	 * Tests to see if a command has been executed.
	 * @param scheduleID ID of the schedule to which this command belongs
	 * @param taskID ID of the command to test
	 * @return true if the command has been executed, false otherwise
	 */
	public boolean commandExecuted(Integer scheduleID, int taskID);

	/**
	 * Clear the executed status of commands that belong to a schedule
	 * @param scheduleID ID of the schedule
	 */
	public void clearExecutedStatus(Integer scheduleID);
	
	/**
	 * Adds a CommandListener.
	 * This listener will have commandsReceived(Command[]) called for all commands received.
	 */
	public void addCommandListener(CommandListener list);
	
	/**
	 * Removes a CommandListener
	 * @param list The CommandListener to remove
	 */
	public void removeCommandListener(CommandListener list);

}
