/*
 * Records which tasks of each schedule have run, using the command batches it receives, and
 * forwards every batch to its own listeners. A MultiMap from schedule ID to task IDs backs the
 * schedule-started and command-executed queries, and clearing a schedule removes all of its tasks.
 * Recording happens before listeners are told, so a listener sees the batch already counted.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.command.Command;
import com.db.reflex.messages.command.CommandListener;
import com.db.reflex.reflexIIutils.MultiMap;

import java.util.ArrayList;
import java.util.Iterator;

public class CommandCacheImpl implements CommandCache {
	
	private ArrayList listeners = new ArrayList();
	
    MultiMap commandsExecuted = new MultiMap();

	/**
	 * @see com.db.reflex.cache.CommandCache#scheduleStarted(Integer)
	 */
	public boolean scheduleStarted(Integer scheduleID) {
		return commandsExecuted.containsKey(scheduleID);
	}
	
    /**
	 * @see com.db.reflex.cache.CommandCache#commandExecuted(Integer,int)
     */
    public boolean commandExecuted(Integer scheduleID, int taskID) {
        return (commandsExecuted.contains( scheduleID, new Integer(taskID) ));
    }    
    
    /**
	 * @see com.db.reflex.cache.CommandCache#clearExecutedStatus(Integer)
     */
    public void clearExecutedStatus(Integer scheduleID) {
        commandsExecuted.removeAll(scheduleID);
    }
    
	public void commandsReceived(Command[] c) {
		for (int i=0; i<c.length; i++) {
			Command command = c[i];
			int scheduleID = command.getScheduleID();
			int taskID = command.getTaskID();
			
			// Commands without a schedule (ID 0) are not stored
			if (scheduleID != 0) {
			    // Example: a command with schedule 7 and task 3 makes scheduleStarted(7) and
			    // commandExecuted(7, 3) return true afterwards.
			    commandsExecuted.put(new Integer(scheduleID), new Integer(taskID));
			}
		}
		
		// The whole batch is forwarded, including schedule-0 commands that were not stored.
		fireCommandExecuted(c);
	}

	public void removeCommandListener(CommandListener list) {
		listeners.remove(list);
	}

	public void addCommandListener(CommandListener list) {
		listeners.add(list);
	}
	
	private void fireCommandExecuted(Command[] c) {
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			CommandListener list = (CommandListener)iter.next();
			list.commandsReceived(c);
		}
	}

}
