package com.db.reflex.messages.command;

/**
 * Told of each batch of executed commands.
 */
public interface CommandListener {

	public void commandsReceived(Command[] c);
}
