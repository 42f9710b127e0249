package de.prinotor.dranovia.cetp.server;

import de.prinotor.dranovia.connector.event.XmlEvent;

/**
 * Empfänger der Ereignisse eines {@link CetpServer}.
 */
@FunctionalInterface
public interface CetpEventListener {

  void onEvent(XmlEvent event);
}
