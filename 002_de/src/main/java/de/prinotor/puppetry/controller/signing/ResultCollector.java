package de.prinotor.puppetry.controller.signing;

import de.prinotor.puppetry.controller.signing.result.VerificationEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the entries of a verification and sums them up to the HighLevelResult.
 */
public class ResultCollector {

    private final List<VerificationEntry> entries = new ArrayList<>();

    public void add(VerificationEntry entry) {
        entries.add(entry);
    }

    /**
     * INVALID if any entry is invalid or there is none, else VALID.
     */
    public String build() {
        if (entries.isEmpty() || entries.stream().anyMatch(e -> e.getStatus() == VerificationStatus.INVALID)) {
            return VerificationStatus.INVALID.name();
        }
        return VerificationStatus.VALID.name();
    }
}
