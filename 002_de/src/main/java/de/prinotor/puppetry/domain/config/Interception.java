/*
 * Alters SOAP response bytes to produce a chosen defect, with each constant carrying a display
 * name and a flag saying whether the result is technically invalid. The entry point is
 * manipulate(byte[], Optional): by default it decodes the bytes as UTF-8 and hands the text to
 * manipulateAsString, which constants override to edit the string and then call the base version
 * to turn it back into UTF-8 bytes. INVALID_XML and USER_DEFINED_RESPONSE override manipulate
 * itself and work on the bytes directly. Only USER_DEFINED_RESPONSE reads the data argument; every
 * other constant ignores it.
 */
package de.prinotor.puppetry.domain.config;

import java.io.UnsupportedEncodingException;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lombok.SneakyThrows;

public enum Interception {

	/**
	 * Copies all but the final byte, so "<a/>" (4 bytes) becomes "<a/" (3 bytes). Empty content
	 * gives a length of -1, and the allocation throws NegativeArraySizeException.
	 */
	INVALID_XML("Ungültiges XML (not well-formed)", true) {
		@Override
		public byte[] manipulate(byte[] content, Optional<String> data) {
			Interception.LOG.debug("Remove closing tag '>' from the response's content.");
			byte[] result = new byte[content.length - 1];
			System.arraycopy(content, 0, result, 0, content.length - 1);
			return result;
		}
	},

	INVALID_NAMESPACE("Ungültiger Namespace", false) {
		@Override
		protected byte[] manipulateAsString(String in) {
			Interception.LOG.debug("Change 'ws.dranovia.de' to 'ws.invalid.dranovia.de' to invalidate the namespaces.");
			// Every occurrence in the whole message is rewritten, including text outside namespace
			// declarations.
			return super.manipulateAsString(in.replaceAll("ws.dranovia.de", "ws.invalid.dranovia.de"));
		}
	},

	ADDITIONAL_NAMESPACE("Zusätzliche Namespace-Deklaration", false) {
		@Override
		protected byte[] manipulateAsString(String in) {
			Interception.LOG.debug("Add unused namespace declaration.");
			// The search is literal, so the extra declaration is added only when the envelope
			// namespace is declared exactly with prefix S and double quotes; otherwise the content
			// comes back unchanged.
			return super.manipulateAsString(in.replace(
					"xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"",
					"xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\" "
							+ "xmlns:unused=\"http://unused/\""));
		}
	},

	USER_DEFINED_RESPONSE("Benutzerdefinierte Antwort", false) {
		@Override
		public byte[] manipulate(byte[] content, Optional<String> data) {
			// An empty Optional returns the original bytes untouched. A present value replaces the
			// whole response with its UTF-8 encoding.
			if (data.isPresent()) {
				try {
					Interception.LOG.debug("Replacing original response by user defined response.");
					return data.get().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					Interception.LOG.error("Unsupported default encoding...", e);
					return content;
				}
			}
			return content;
		}
	},

	ADDITIONAL_SOAP_HEADER("Zusätzlicher SOAP-Header", false) {
		@Override
		protected byte[] manipulateAsString(String in) {
			Interception.LOG.debug("Add additional SOAP-Header.");
			String subElement = "<wsa:MessageID " + "xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\">"
					+ "uuid:6B29FC40-CA47-1067-B31D-00DD010662DA" + "</wsa:MessageID>";

			return super.manipulateAsString(changeContent(in, "Header", subElement));
		}

		// Puts data inside the tag element (a Header in use) and returns the rebuilt text.
		// Whatever stood between the Header's start and end tags is dropped and replaced by data.
		// Example: "<S:Envelope><S:Body>…" first gains "<S:Header/>" before the Body, and then
		// becomes "<S:Header>data</S:Header><S:Body>…".
		private String changeContent(String in, String tag, String data) {

			// An answer without a Header before its Body gets an empty one there, with the Body's prefix.
			int headerIndex = in.indexOf(tag, in.indexOf(">"));
			// The search starts after the first '>' so that the first tag (for example an XML
			// declaration) is skipped. A Header is inserted when none is found, or when the first
			// one found lies after the Body.
			if (headerIndex < 0 || headerIndex > in.indexOf("Body", in.indexOf(">"))) {
				in = in.replaceFirst("<([\\w-]+:)?Body", "<$1" + tag + "/>$0");
			}
			int startIndex = in.indexOf(tag, in.indexOf(">"));
			int bodyStartTag = in.lastIndexOf("<", startIndex);
			// Takes the text between '<' and the tag name, so "<S:Header" yields "S:" and an
			// unprefixed "<Header" yields "".
			String nameSpacePrefix = in.substring(bodyStartTag + 1, startIndex);

			int endIndex = in.indexOf(">", startIndex);
			int slashIndex = in.indexOf("/>", startIndex);
			// This is true for a self-closing "<S:Header/>", whose "/>" lies inside the start tag.
			// For an element with a body it is false, because the first "/>" comes later or is
			// missing.
			boolean closedWithinStartTag = slashIndex > bodyStartTag && slashIndex < endIndex;

			// Keeps the Header's own attributes, which is the text after the tag name up to "/>"
			// or '>'.
			String modAttributes = in.substring(startIndex + tag.length(),
					closedWithinStartTag ? slashIndex : endIndex);

			// A self-closing tag ends at its own '>'. Otherwise the end is the '>' after the next
			// occurrence of the tag name, which is normally the closing tag.
			int bodyEndTagIndex = closedWithinStartTag ? endIndex
					: in.indexOf(">", in.indexOf(tag, startIndex + 1));

			String modTag = "<" + nameSpacePrefix + tag + modAttributes + ">" + data + "</"
					+ nameSpacePrefix + "Header>";

			return in.substring(0, bodyStartTag) + modTag + in.substring(bodyEndTagIndex + 1);
		}
	},

	ADDITIONAL_SOAP_BODY("Zusätzliches Elemenet im SOAP-Body", true) {
		@Override
		protected byte[] manipulateAsString(String in) {
			Interception.LOG.debug("Add additional SOAP-Body sub element.");
			// Finds the start of the second-to-last tag. For "…</S:Body></S:Envelope>" this is
			// "</S:Body>", so the element is added as the last child of the Body.
			int bodyEnd = in.lastIndexOf("<", in.lastIndexOf("<") -1);
			String subElement = "<wsa:MessageID " + "xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\">"
					+ "uuid:6B29FC40-CA47-1067-B31D-00DD010662DA" + "</wsa:MessageID>";
			return super.manipulateAsString(in.substring(0, bodyEnd) + subElement + in.substring(bodyEnd));
		}
	},

	EMPTY_SOAP_BODY("Leerer SOAP-Body", true) {
		@Override
		protected byte[] manipulateAsString(String in) {
			Interception.LOG.debug("Add additional SOAP-Body sub element.");
			// Finds the '>' that closes the Body start tag. Together with bodyEnd, this cuts out
			// everything between the start and end tags, leaving "<S:Body></S:Body>".
			int bodyStart = in.indexOf(">", in.indexOf("Body", in.indexOf(">")));
			int bodyEnd = in.lastIndexOf("<", in.lastIndexOf("<") - 1);

			return super.manipulateAsString(in.substring(0, bodyStart + 1) + in.substring(bodyEnd));
		}
	},

	DUPLICATE_SOAP_BODY("Doppeltes Element im SOAP-Body", true) {
		@Override
		protected byte[] manipulateAsString(String in) {
			Interception.LOG.debug("Add additional SOAP-Body sub element.");
			int bodyStart = in.indexOf(">", in.indexOf("Body", in.indexOf(">")));
			int bodyEnd = in.lastIndexOf("<", in.lastIndexOf("<") - 1);
			// Everything between the Body tags is written twice, so every child element appears
			// twice in a row.
			String body = in.substring(bodyStart + 1, bodyEnd);

			return super.manipulateAsString(in.substring(0, bodyStart + 1) + body + body + in.substring(bodyEnd));
		}
	};

	private static final Logger LOG = LoggerFactory.getLogger(Interception.class);
	
	/**
	 * German display name shown for the constant.
	 */
	private final String name;
	/**
	 * True for constants whose output is expected to break parsing or schema rules rather than
	 * only the content.
	 */
	private final boolean isTechnicalInvalid;

	private Interception(String name, boolean isTechnicalInvalid) {
		this.name = name;
		this.isTechnicalInvalid = isTechnicalInvalid;
	}

	public String getName() {
		return name;
	}

	/**
	 * Indicates if this interception makes the soap-message technically invalid or not.
	 */
	public boolean isTechnicalInvalid() {
		return isTechnicalInvalid;
	}

	/**
	 * Return the modified content.
	 */
	public byte[] manipulate(byte[] content, Optional<String> data) {
		try {
			// Decodes as UTF-8 and re-encodes in manipulateAsString. Bytes that are not valid
			// UTF-8 are changed by this round trip even where no edit is made.
			return manipulateAsString(new String(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Interception.LOG.error("Unsupported default encoding...", e);
			return content;
		}
	}

	@SneakyThrows
	protected byte[] manipulateAsString(String in) {
		return in.getBytes("UTF-8");
	}
}
