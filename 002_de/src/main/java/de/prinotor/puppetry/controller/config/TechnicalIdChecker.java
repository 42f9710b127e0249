package de.prinotor.puppetry.controller.config;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks whether technical ids where used twice.
 */
public class TechnicalIdChecker {

	private static final Logger logger = LoggerFactory.getLogger(TechnicalIdChecker.class);

	/**
	 * Used only to list earlier files in error messages. A file name is added only after all of
	 * its checks pass.
	 */
	private final Set<String> parsedFileNames = new HashSet<>();
	/**
	 * Each entity kind has its own set, so one id used for, say, a client and an EHC is not a
	 * conflict.
	 */
	private final Set<String> clientIds = new HashSet<>();
	private final Set<String> terminalIds = new HashSet<>();
	private final Set<String> ehcIds = new HashSet<>();
	private final Set<String> smcbIds = new HashSet<>();
	private final Set<String> clientSystemIds = new HashSet<>();

	/**
	 * Registers the entities for one parsed file. Throws a
	 * {@link ConfigurationException} if a technical id is already used in
	 * another file.
	 * 
	 * @param fileName
	 *            the name of the parsed file
	 * @param testData
	 *            the test-data of the file
	 */
	public void register(String fileName, TestData testData) throws ConfigurationException {
		// The checks run in this order, and each one records its ids as soon as it passes. If a
		// later check throws, ids recorded by earlier checks for this file stay registered.
		checkClientIds(fileName, testData);
		checkTerminalIds(fileName, testData);
		checkEhcIds(fileName, testData);
		checkSmcbIds(fileName, testData);
		checkClientSystemIds(fileName, testData);
		parsedFileNames.add(fileName);
	}

	/**
	 * Checks whether technical ids of clients were used twice. Throws a
	 * {@link ConfigurationException} if a technical id is already used in
	 * another file.
	 * 
	 * @param fileName
	 *            the name of the parsed file
	 * @param testData
	 *            the test-data of the file
	 */
	private void checkClientIds(String fileName, TestData testData) throws ConfigurationException {
		// Collecting into a set collapses repeats inside one file. Only reuse across files is
		// reported.
		var currentClientIds = testData.getClients().stream().map(Client::getId).collect(Collectors.toSet());
		// Only the first conflicting id is reported. HashSet order decides which one that is when
		// there are several.
		var duplicateClientId = currentClientIds.stream().filter(e -> clientIds.contains(e)).findFirst();
		if (duplicateClientId.isPresent()) {
			String errorMessage = Formatter.format(
					"Duplicate technical id for client [{}] in file [{}] and in one of the previously parsed files {} ",
					duplicateClientId.get(), fileName, parsedFileNames);
			logger.error(errorMessage);
			throw new ConfigurationException(errorMessage);
		}
		// Ids are recorded only after the whole file passed this check.
		clientIds.addAll(currentClientIds);
	}

	/**
	 * Checks whether technical ids of terminals were used twice.
	 * Throws a {@link ConfigurationException} if a technical id is already used
	 * in another file.
	 * 
	 * @param fileName
	 *            the name of the parsed file
	 * @param testData
	 *            the test-data of the file
	 */
	private void checkTerminalIds(String fileName, TestData testData) throws ConfigurationException {
		Set<String> currentTerminalIds = new HashSet<>();
		// Terminals of all clients in the file are pooled, so two clients in the same file sharing
		// a terminal id are not reported.
		testData.getClients().forEach(client -> currentTerminalIds
				.addAll(client.getTerminals().stream().map(Terminal::getId).collect(Collectors.toSet())));
		Optional<String> duplicateTerminalId = currentTerminalIds.stream().filter(terminalIds::contains).findFirst();
		if (duplicateTerminalId.isPresent()) {
			String errorMessage = Formatter.format(
					"Dupplicate technical id for terminal [{}] in file [{}] and in one of the previously parsed files {} ",
					duplicateTerminalId.get(), fileName, parsedFileNames);
			logger.error(errorMessage);
			throw new ConfigurationException(errorMessage);
		}
		terminalIds.addAll(currentTerminalIds);
	}

	/**
	 * Checks whether technical ids of ehcs were used twice. Throws a
	 * {@link ConfigurationException} if a technical id is already used in
	 * another file.
	 * 
	 * @param fileName
	 *            the name of the parsed file
	 * @param testData
	 *            the test-data of the file
	 */
	private void checkEhcIds(String fileName, TestData testData) throws ConfigurationException {
		Set<String> currentEhcIds = testData.getEhcs().stream().map(EHC::getId).collect(Collectors.toSet());
		Optional<String> duplicateEhcId = currentEhcIds.stream().filter(ehcIds::contains).findFirst();
		if (duplicateEhcId.isPresent()) {
			String errorMessage = Formatter.format(
					"Dupplicate technical id for ehc [{}] in file [{}] and in one of the previously parsed files {} ",
					duplicateEhcId.get(), fileName, parsedFileNames);
			logger.error(errorMessage);
			throw new ConfigurationException(errorMessage);
		}
		ehcIds.addAll(currentEhcIds);
	}

	/**
	 * Checks whether technical ids of smcbs were used twice. Throws a
	 * {@link ConfigurationException} if a technical id is already used in
	 * another file.
	 * 
	 * @param fileName
	 *            the name of the parsed file
	 * @param testData
	 *            the test-data of the file
	 */
	private void checkSmcbIds(String fileName, TestData testData) throws ConfigurationException {
		// Same rule as for clients: repeats within one file are collapsed, and only ids seen in
		// earlier files fail.
		Set<String> currentSmcbIds = testData.getSmcbs().stream().map(SMCB::getId).collect(Collectors.toSet());
		Optional<String> duplicateSmcbId = currentSmcbIds.stream().filter(smcbIds::contains).findFirst();
		if (duplicateSmcbId.isPresent()) {
			String errorMessage = Formatter.format(
					"Dupplicate technical id for ehc [{}] in file [{}] and in one of the previously parsed files {} ",
					duplicateSmcbId.get(), fileName, parsedFileNames);
			logger.error(errorMessage);
			throw new ConfigurationException(errorMessage);
		}
		smcbIds.addAll(currentSmcbIds);
	}

	/**
	 * Checks whether technical ids of clientSystems were used twice. Throws a
	 * {@link ConfigurationException} if a technical id is already used in
	 * another file.
	 * 
	 * @param fileName
	 *            the name of the parsed file
	 * @param testData
	 *            the test-data of the file
	 */
	private void checkClientSystemIds(String fileName, TestData testData) throws ConfigurationException {
		// Client system ids follow the same per-file set rule. They are checked against
		// clientSystemIds only, not the SMCB set.
		Set<String> currentSmcbIds = testData.getClientSystems().stream().map(ClientSystem::getId)
				.collect(Collectors.toSet());
		Optional<String> duplicateClientSystemId = currentSmcbIds.stream().filter(clientSystemIds::contains)
				.findFirst();
		if (duplicateClientSystemId.isPresent()) {
			String errorMessage = Formatter.format(
					"Dupplicate technical id for clientSystem [{}] in file [{}] and in one of the previously parsed files {} ",
					duplicateClientSystemId.get(), fileName, parsedFileNames);
			logger.error(errorMessage);
			throw new ConfigurationException(errorMessage);
		}
		clientSystemIds.addAll(currentSmcbIds);
	}

}
