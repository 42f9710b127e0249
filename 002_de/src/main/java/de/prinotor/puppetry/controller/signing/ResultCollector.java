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
     * INVALID if any entry is invalid or there is none, VALID if all are valid, else INCONCLUSIVE.
     */
    public String build() {
        if (entries.isEmpty() || entries.stream().anyMatch(e -> e.getStatus() == VerificationStatus.INVALID)) {
            return VerificationStatus.INVALID.name();
        }
        if (entries.stream().allMatch(e -> e.getStatus() == VerificationStatus.VALID)) {
            return VerificationStatus.VALID.name();
        }
        return VerificationStatus.INCONCLUSIVE.name();
    }
}
