/*
 * Pairs a fixed terminal configuration with a mutable integer state, which starts at 0 until
 * setState is called.
 */
package de.prinotor.dranovia.connector.config;

public class CardTerminalStatus {

	private final CardTerminalConfig terminal;
	private int state;
	
	public CardTerminalStatus(final CardTerminalConfig terminal) {
		super();
		this.terminal = terminal;
	}
	
	public CardTerminalConfig getTerminal() {
		return terminal;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	
}
