/*
 * Exercises event delivery, service hooks and access checks against one controller that @BeforeAll
 * builds once from a CardLab. Card-inserted events go straight to the event dispatcher through
 * insert(). A real CetpServer on a free local port collects what the EventManager sends into a
 * blocking queue, so a 1 s poll returning null shows that nothing was delivered. The controller,
 * its client and its subscriptions are static, so hooks, subscriptions and the suppress flag set
 * in one test remain for the others.
 */
package de.prinotor.puppetry.controller;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.prinotor.dranovia.cetp.server.CetpServer;
import de.prinotor.dranovia.connector.event.CardEvent;
import de.prinotor.dranovia.connector.event.XmlEvent;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;
import de.prinotor.puppetry.domain.livelog.LogEntryType;
import de.prinotor.puppetry.domain.runtime.ContextFilter;
import de.prinotor.puppetry.domain.runtime.SubscriptionInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class EventManagerTest {

  private static CardLab lab;
  private static PuppetryController controller;
  private static Client client;

  @BeforeAll
  static void controller(@TempDir Path dir) throws Exception {
    lab = new CardLab(dir);
    controller = lab.controller;
    // The runtime's only client at this point is the one CardLab added.
    client = controller.getRuntime().getClients().get(0).getClientConfig();
  }

  @Test
  void cardInsertedReachesMatchingSubscriptionOverCetp() throws Exception {
    BlockingQueue<XmlEvent> received = new LinkedBlockingQueue<>();
    int port = freePort();
    try (CetpServer server = new CetpServer(new InetSocketAddress("127.0.0.1", port))) {
      server.addListener(received::add);
      // checkedRun blocks while serving, so it runs on its own thread; an IOException is rethrown
      // unchecked and ends that thread.
      new Thread(() -> {
        try {
          server.checkedRun();
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }).start();
      URI endpoint = URI.create("cetp://127.0.0.1:" + port);
      EventManager events = controller.getSubscriptionManager();
      ContextFilter context = new ContextFilter("M1", Optional.of("CS1"), Optional.of("W1"));
      // Three subscriptions share the endpoint and context: one for CARD, one for VSDM, and one
      // given the epoch date.
      SubscriptionInfo card = events.subscribe(endpoint, Optional.empty(), Optional.empty(), context, Optional.of("CARD"), Optional.empty());
      SubscriptionInfo vsdm = events.subscribe(endpoint, Optional.empty(), Optional.empty(), context, Optional.of("VSDM"), Optional.empty());
      events.subscribe(endpoint, Optional.empty(), Optional.of(new Date(0)), context, Optional.empty(), Optional.empty());
      // A count of 2 shows findSubscriptions does not return the subscription given the epoch
      // date.
      assertEquals(2, events.findSubscriptions(Optional.empty(), "M1", "CS1", Optional.of("W1")).size());

      // Only the CARD subscription must get this event: its id matches, its first parameter is H1,
      // and a second poll stays empty, so VSDM received nothing.
      insert(Map.of("CardHandle", "H1", "CtID", "CT1", "SlotID", "1"));
      XmlEvent event = received.poll(10, TimeUnit.SECONDS);
      assertEquals("CARD/INSERTED", event.getTopic());
      assertEquals(card.getSubscriptionID(), event.getSubscriptionID());
      assertEquals("H1", event.getMessage().getParameter().get(0).getValue());
      assertNull(received.poll(1, TimeUnit.SECONDS));

      controller.getRuntime().getConnectorConfig().setSuppressEvents(true);
      // Taking the time 1 ms earlier ensures the suppressed entry logged just after counts as at
      // or after it.
      Date before = new Date(System.currentTimeMillis() - 1);
      insert(Map.of("CardHandle", "H2"));
      controller.getRuntime().getConnectorConfig().setSuppressEvents(false);
      // With suppression on, exactly one EVENT_SUPPRESSED entry is logged and nothing reaches the
      // server; the flag is reset first so later steps deliver again.
      assertEquals(1, controller.getCallHistory().findLogEntries(LogEntryType.EVENT_SUPPRESSED, before).size());
      assertNull(received.poll(1, TimeUnit.SECONDS));

      // Raising the configured termination time to 2 × 90000000 makes renew return a later
      // termination time than the original subscription had.
      controller.getRuntime().getConnectorConfig().setSubscriptionTerminationTime(2 * 90000000L);
      assertTrue(events.renew(card.getSubscriptionID()).getTerminationTime().after(card.getTerminationTime()));
      // After unsubscribing, the H3 insert reaches no one, VSDM is the one listed subscription,
      // and renewing the removed id fails with E4102.
      events.unsubscribe(card.getSubscriptionID());
      insert(Map.of("CardHandle", "H3"));
      assertNull(received.poll(1, TimeUnit.SECONDS));
      assertEquals(vsdm.getSubscriptionID(), events.findSubscriptions(Optional.empty(), "M1", "CS1", Optional.empty()).get(0).getInfo().getSubscriptionID());
      assertError(ConError.E4102_INVALID_SUBSCRIPTION_ID, () -> events.renew(card.getSubscriptionID()));
    }
  }

  @Test
  void activeServiceHooksFailOrDelayTheHookedCall() throws Exception {
    ServiceHook error = ServiceHook.createPersistentServiceHook();
    error.setServiceMethod(ConMethod.GET_CARDS);
    error.setServiceError(ConError.E4008_CARD_NOT_PLUGGED);
    ServiceHook delay = ServiceHook.createPersistentServiceHook();
    delay.setServiceMethod(ConMethod.GET_CARD_TERMINALS);
    delay.setDelayBefore(300);
    delay.setDelayAfter(200);
    // Both hooks are attached to the shared client's runtime configuration; they stay there for
    // later tests, with the delay hook still active.
    controller.getClientManager().getClient(client.getId()).getRuntimeConfig().getServiceHooks().add(error);
    controller.getClientManager().getClient(client.getId()).getRuntimeConfig().getServiceHooks().add(delay);
    ContextType context = lab.context;
    CallPublisher publisher = controller.getCallPublisher();

    // The active error hook makes publishResult for GET_CARDS throw the configured E4008; once
    // deactivated the same call passes.
    assertError(ConError.E4008_CARD_NOT_PLUGGED, () -> publisher.publishResult(context, ConMethod.GET_CARDS));
    error.setActive(false);
    assertDoesNotThrow(() -> publisher.publishResult(context, ConMethod.GET_CARDS));

    // nanoTime gives elapsed nanoseconds, so 300_000_000 means publishStart waited at least 300 ms
    // before returning, and 200_000_000 means publishEnd waited at least 200 ms.
    long start = System.nanoTime();
    publisher.publishStart(context, ConMethod.GET_CARD_TERMINALS);
    assertTrue(System.nanoTime() - start >= 300_000_000L);
    start = System.nanoTime();
    publisher.publishEnd(context, ConMethod.GET_CARD_TERMINALS);
    assertTrue(System.nanoTime() - start >= 200_000_000L);
  }

  @Test
  void contextOfUnknownMandantClientSystemOrWorkplaceFails() {
    // Each id is made wrong in turn, mandant, client system, workplace, terminal, then card
    // handle, and each maps to its own error.
    AccessChecker access = new AccessChecker(controller);
    assertError(ConError.E4004_INVALID_PRINCIPAL_ID, () -> access.check("M9", "CS1", "W1", ConMethod.GET_CARDS));
    assertError(ConError.E4005_INVALID_CLIENTSYSTEM_ID, () -> access.check("M1", "CS9", "W1", ConMethod.GET_CARDS));
    assertError(ConError.E4006_INVALID_WORKPLACE_ID, () -> access.check("M1", "CS1", "WP9", ConMethod.GET_CARDS));
    assertError(ConError.E4007_INVALID_TERMINAL_ID, () -> access.check("M1", "CS1", "W1", Optional.empty(), Optional.of("CT9"),
            Optional.empty(), Optional.empty(), Optional.empty(), ConMethod.GET_CARDS));
    assertError(ConError.E4047_CARD_HANDLE_INVALID, () -> access.check("M1", "CS1", "W1", Optional.empty(), Optional.of("CT1"),
            Optional.of("H9"), Optional.of(true), Optional.empty(), ConMethod.GET_CARDS));
    // Valid ids with terminal CT1 and no card handle pass without error.
    assertDoesNotThrow(() -> access.check("M1", "CS1", "W1", Optional.empty(), Optional.of("CT1"), Optional.empty(),
            Optional.empty(), Optional.empty(), ConMethod.GET_CARDS));
  }

  /**
   * Dispatching with Optional.of(client) scopes the event to this client's mandant, client system
   * and workplace, which the subscriptions filter on.
   */
  private static void insert(Map<String, String> params) {
    controller.getEventDispatcher().dispatch(CardEvent.CARD_INSERTED, Optional.of(client), params);
  }

  private static void assertError(ConError expected, Executable call) {
    // Fails unless the call throws a ConnectorException carrying exactly the expected error.
    assertEquals(expected, assertThrows(ConnectorException.class, call).getError());
  }

  private static int freePort() throws IOException {
    // Port 0 lets the OS choose a free port; the socket is closed on return so the server can bind
    // that port.
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }
}
