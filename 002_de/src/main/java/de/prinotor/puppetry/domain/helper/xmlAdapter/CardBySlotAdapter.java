/*
 * JAXB adapter that converts a map from slot number to card string into a wrapper holding one
 * entry per slot, and converts the wrapper back into a map.
 */
package de.prinotor.puppetry.domain.helper.xmlAdapter;

import de.prinotor.puppetry.domain.config.util.jaxb.CardBySlotEntryType;
import de.prinotor.puppetry.domain.config.util.jaxb.CardBySlotWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 *  This class provides an Adapter between a HashMap of cards (identified by their
 *  Slot number) and JAXB.
 *
 */
public class CardBySlotAdapter extends XmlAdapter<CardBySlotWrapper, Map<Integer, String>> {

    @Override
    public CardBySlotWrapper marshal(Map<Integer, String> v) {
        // A null or empty map marshals to null rather than to a wrapper with an empty list.
        CardBySlotWrapper result = null;

        if (v != null && v.size() > 0) {
            result = new CardBySlotWrapper();
            result.slots = new ArrayList<>();

            // Entries are added in the map's key iteration order. The int loop variable unboxes
            // each key, so a null key throws NullPointerException.
            for (int slot : v.keySet()) {
                String card = v.get(slot);
                CardBySlotEntryType slotEntry = new CardBySlotEntryType();
                slotEntry.slot = slot;
                slotEntry.card = card;
                result.slots.add(slotEntry);
            }
        }

        return result;
    }

    @Override
    public Map<Integer, String> unmarshal(CardBySlotWrapper v) {
        // A missing wrapper or entry list gives null, while a wrapper with an empty list gives an
        // empty map. If a slot number repeats, the card read last wins.
        Map<Integer, String> result = null;

        if (v != null && v.slots != null) {
            result = new HashMap<>();

            for (CardBySlotEntryType slotEntry : v.slots) {
                result.put(slotEntry.slot, slotEntry.card);
            }
        }

        return result;
    }

}
