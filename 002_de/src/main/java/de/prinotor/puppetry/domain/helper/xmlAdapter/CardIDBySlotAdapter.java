/*
 * JAXB adapter that maps slot numbers to card id strings through a wrapper holding a list of slot
 * and card entries, in both directions.
 */
package de.prinotor.puppetry.domain.helper.xmlAdapter;

import de.prinotor.puppetry.domain.config.util.jaxb.CardIDBySlotEntryType;
import de.prinotor.puppetry.domain.config.util.jaxb.CardIDBySlotWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 *  This class provides an Adapter between a HashMap of card ids (identified by their
 *  Slot number) and JAXB.
 *
 */
public class CardIDBySlotAdapter extends XmlAdapter<CardIDBySlotWrapper, Map<Integer, String>> {

    @Override
    public CardIDBySlotWrapper marshal(Map<Integer, String> v) {
        // An empty or null map yields null instead of an empty wrapper, so marshalling an empty
        // map and then unmarshalling the result gives null, not an empty map.
        CardIDBySlotWrapper result = null;

        if (v != null && v.size() > 0) {
            result = new CardIDBySlotWrapper();
            result.slots = new ArrayList<>();

            // Each key is unboxed to int, so a null slot key throws NullPointerException. Entries
            // follow the map's iteration order.
            for (int slot : v.keySet()) {
                String card = v.get(slot);
                CardIDBySlotEntryType slotEntry = new CardIDBySlotEntryType();
                slotEntry.slot = slot;
                slotEntry.card = card;
                result.slots.add(slotEntry);
            }
        }

        return result;
    }

    @Override
    public Map<Integer, String> unmarshal(CardIDBySlotWrapper v) {
        // With no wrapper or no entry list the result is null. When a slot number repeats, the
        // entry read last overwrites the earlier ones.
        Map<Integer, String> result = null;

        if (v != null && v.slots != null) {
            result = new HashMap<>();

            for (CardIDBySlotEntryType slotEntry : v.slots) {
                result.put(slotEntry.slot, slotEntry.card);
            }
        }

        return result;
    }

}
