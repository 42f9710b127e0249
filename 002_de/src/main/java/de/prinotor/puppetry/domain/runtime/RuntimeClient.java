/*
 * Runtime view of a configured client. Construction builds one RuntimeTerminal per configured
 * Terminal and pairs each with a RuntimeTerminalConfig that is fetched or created in the shared
 * RuntimeClientConfig. The add, remove and reconnect methods update both the terminal list and
 * that config. Lookups search the list by the ctId or name held in each terminal's configuration.
 */
package de.prinotor.puppetry.domain.runtime;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.puppetry.domain.config.CardResolver;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.RuntimeClientConfig;
import de.prinotor.puppetry.domain.config.RuntimeTerminalConfig;
import de.prinotor.puppetry.domain.config.Terminal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RuntimeClient
{
  
  private final Client clientConfig;

  private final RuntimeClientConfig        runtimeConfig;

  private final List<RuntimeTerminal>      terminals;

  private final CardResolver               cardResolver;

  public RuntimeClient(Client clientConfig, RuntimeClientConfig runtimeConfig, CardResolver cardResolver)
  {
    this.cardResolver = cardResolver;
    this.clientConfig = clientConfig;
    this.runtimeConfig = runtimeConfig;
    this.terminals = new ArrayList<>();
    for (Terminal terminal : clientConfig.getTerminals())
    {
      RuntimeTerminalConfig terminalConfig = runtimeConfig.getOrAddTerminalById(terminal.getId());
      this.terminals.add(new RuntimeTerminal(terminal, terminalConfig, cardResolver));
    }
    // Runs after the loop, so it is called with the full configured terminal list only once an
    // entry for every terminal has been fetched or added.
    runtimeConfig.removeUnkonwnTerminals(clientConfig.getTerminals());
  }

  public Client getClientConfig()
  {
    return clientConfig;
  }

  public RuntimeClientConfig getRuntimeConfig()
  {
    return this.runtimeConfig;
  }

  public List<RuntimeTerminal> getTerminals()
  {
    // A read-only view; it still reflects later additions and removals on the underlying list.
    return Collections.unmodifiableList(this.terminals);
  }
  
  public Optional<RuntimeTerminal> findTerminalByCtId(String ctId)
  {
    ArgumentChecks.Preconditions.checkNotNull((Object)ctId);
    // Even on a parallel stream, findFirst returns the first match in list order. The result is
    // empty when no terminal's ctId matches.
    return this.terminals.parallelStream().filter(t -> ctId.equals(t.getTerminalConfig().getCtId())).findFirst();
  }
  
  public Optional<RuntimeTerminal> findTerminalByName(String name)
  {
    ArgumentChecks.Preconditions.checkNotNull((Object)name);
    return this.terminals.parallelStream().filter(t -> name.equals(t.getTerminalConfig().getName())).findFirst();
  }
  

  public RuntimeTerminal addTerminal(Terminal terminal)
  {
    RuntimeTerminalConfig terminalConfig = this.runtimeConfig.getOrAddTerminalById(terminal.getId());
    RuntimeTerminal newTerminal = new RuntimeTerminal(terminal, terminalConfig, cardResolver);
    this.terminals.add(newTerminal);
    return newTerminal;
  }
  
  public boolean removeTerminal(Terminal terminal)
  {
    for (RuntimeTerminal t : terminals)
    {
      // Uses equals between the stored configuration and the argument. On a match, the runtime
      // config entry is removed by id before the runtime terminal is taken out of the list.
      if (t.getTerminalConfig().equals(terminal))
      {
        runtimeConfig.removeTerminal(terminal.getId());
        return this.terminals.remove(t);
      }
    }
    return false;
  }

  /**
   * Swaps the given instance for a new RuntimeTerminal built from the same configuration and a
   * runtime config fetched or created by its id. The new terminal is appended at the end, so its
   * position in the list can change.
   */
  public RuntimeTerminal reconnectTerminal(RuntimeTerminal terminal)
  {
    // If the instance is not in the list, nothing is removed, but a new terminal is still added.
    this.terminals.remove(terminal);
    RuntimeTerminalConfig terminalConfig = this.runtimeConfig.getOrAddTerminalById(terminal.getTerminalConfig().getId());
    RuntimeTerminal newTerminal = new RuntimeTerminal(terminal.getTerminalConfig(), terminalConfig, cardResolver);
    this.terminals.add(newTerminal);
    return newTerminal;
  }

}
