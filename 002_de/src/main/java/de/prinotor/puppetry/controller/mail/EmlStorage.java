/*
 * Persists mails as .eml files below the configured base directory and reads them back as
 * MimeMessage objects. On the first save, a mail gets a relative path built from the mail folder
 * name, the card's application folder and the mail id. Only that relative path is stored on the
 * mail, so load and delete resolve it against the current base directory. save, load and parse log
 * read and write failures instead of throwing, and load and parse then return null.
 */
package de.prinotor.puppetry.controller.mail;

import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.domain.config.Application;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.mail.StoredMail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmlStorage {

	private static final Logger logger = LoggerFactory.getLogger(EmlStorage.class);

	private static String resolveInBaseDir(String path) {
        File baseDir = ConfigHolder.getInstance().getBaseDirectory();
        return new File(baseDir, path).toString();
    }

    /**
     * Example: with mail folder M, a card without an application and id 42, the result is
     * M/ENVIRONMENT/42.eml.
     */
    private static String buildStoragePath(StoredMail mail, SMCB smcb) {
        String baseFolder = ConfigHolder.getInstance().getMailFolderName();
        String folderName = Optional.ofNullable(smcb.getApplication())
                .map(Application::getFoldername)
                .orElse("ENVIRONMENT");

        String fileName = mail.getId() + ".eml";

        return Paths.get(baseFolder, folderName, fileName).toString();
    }

    public static void save(StoredMail mail, SMCB smcb) {

        // An existing path is kept, so saving the same mail again overwrites the same file. smcb
        // is only read when the path is still empty.
        if (StringUtils.isEmpty(mail.getPath())) {
            mail.setPath(buildStoragePath(mail, smcb));
        }

		String path = resolveInBaseDir(mail.getPath());
        File file = new File(path);
		MimeMessage message = mail.getMessage();
        // FileOutputStream does not create missing parent folders. If a folder is missing, the
        // IOException is logged and the mail keeps its path with no file behind it.
        try(FileOutputStream stream = new FileOutputStream(file)) {
			message.writeTo(stream);
		} catch (MessagingException | IOException e) {
			logger.error("Error while saving eml file!", e);
		}
	}

	public static MimeMessage load(StoredMail mail) {
		MimeMessage message = null;

		String path = resolveInBaseDir(mail.getPath());
		try (InputStream stream = new FileInputStream(path)) {
			// Session.getDefaultInstance returns one session shared across the process. Empty
			// properties are enough because the message is only parsed here, never sent.
			Session defaultInstance = Session.getDefaultInstance(new Properties());
			message = new MimeMessage(defaultInstance, stream);
		} catch (MessagingException | IOException e) {
			logger.error("Error while loading eml file!", e);
		}

		return message;
	}

	public static MimeMessage parse(byte[] data) {
		MimeMessage message = null;
		try (InputStream stream = new ByteArrayInputStream(data)) {
			Session defaultInstance = Session.getDefaultInstance(new Properties());
			message = new MimeMessage(defaultInstance, stream);
		} catch (MessagingException | IOException e) {
			logger.error("Error while loading eml file!", e);
		}

		return message;
	}

	/**
	 * Unlike the other methods, this one passes failures on as IOException. That includes
	 * NoSuchFileException when the file is already gone.
	 */
	public static void delete(StoredMail mail) throws IOException {
		Files.delete(Paths.get(resolveInBaseDir(mail.getPath())));
	}
}
