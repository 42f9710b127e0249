/*
 * Demonstrates the annotation-driven command-line parsing. The class declares its options at type
 * level, tags two methods as commands and marks some parameters as arguments. main builds a runner
 * from an instance plus a description text and feeds it a series of argument arrays. These cover
 * long and short names, a command mixed with arguments, a flag, a required argument with no value,
 * an unknown switch and overlapping arguments.
 */
package de.prinotor.initium.example;

import de.prinotor.initium.CommandRunner;
import de.prinotor.initium.CommandScanner;
import de.prinotor.initium.annotations.Argument;
import de.prinotor.initium.annotations.Command;
import de.prinotor.initium.annotations.Option;
import de.prinotor.initium.annotations.Options;

@Options({
  @Option(name = "first-value", shortcut = 'f', description = "bla bla first", valueName = "number"),
  @Option(name = "second", shortcut = 's', description = "value added to first"),
  @Option(name = "detailed", description = "Detailed version")})
public class HelloWorld {

  public int twice(@Argument(name = "first-value") int first) {
    return add(first, first);
  }

  public int add(@Argument(name = "first-value") int first,
                 int second) {
    return first + second;
  }

  public int subtract(@Argument(name = "first-value") int first,
                      @Argument(name = "sub-value", shortcut = 'u', description = "value sub from first") int second) {
    return first - second;
  }

  @Command(name = "help", shortcut = 'h')
  public String getHelpText() {
    return "Hilfe";
  }

  @Command(name = "version", shortcut = 'v')
  public String getVersionText(boolean detailed) {
    return "Version " + detailed;
  }

  public String formatText(@Argument(name = "message", shortcut = 'm', description = "prints message", required = true) String text) {
    return "Text: " + text;
  }

  public static void main(String[] args) {
    CommandRunner r = CommandScanner.create(new HelloWorld(), "Ein Beispiel um die Funktion der neuen Annotaions fürs Commandlineparsen zu zeigen...");
    r.run(new String[]{"--first-value", "3"});
    r.run(new String[]{"--first-value", "3", "-s", "2"});
    r.run(new String[]{
      "--first-value", "3",
      "--sub-value", "2"});
    r.run(new String[]{"-h",
      "--first-value", "3",
      "--sub-value", "2"});
    r.run(new String[]{"-h"});
    r.run(new String[]{"-v", "--detailed"});
    r.run(new String[]{"-v"});
    r.run(new String[]{"-m", "hier bin ich"});
    // The required message argument is given with no value after it.
    r.run(new String[]{"--message"});
    System.out.println();
    System.out.println();
    // No option, argument or command declared here uses the shortcut '?'.
    r.run(new String[]{"-?"});
    System.out.println();
    System.out.println();
    // Supplies both the class-level second option and the sub-value argument in one call.
    r.run(new String[]{
      "--first-value", "3",
      "-s", "2",
      "--sub-value", "2"});
  }


}
