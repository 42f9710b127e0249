// Stand-in for a class generated from a third-party schema (NFDM NFD document v1.4).
package de.dranovia.ws.fa.nfds.nfd_document.v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "nfdMedikationseintrag" })
@XmlRootElement(name = "Notfalldaten")
public class Notfalldaten {

    @XmlElement(name = "NFD_Medikationseintrag") protected List<Notfalldaten.NFDMedikationseintrag> nfdMedikationseintrag;

    public List<Notfalldaten.NFDMedikationseintrag> getNFDMedikationseintrag() {
        if (nfdMedikationseintrag == null) { nfdMedikationseintrag = new ArrayList<>(); }
        return nfdMedikationseintrag;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "m", "r" })
    public static class NFDMedikationseintrag {

        @XmlElement(name = "M") protected Notfalldaten.NFDMedikationseintrag.M m;
        @XmlElement(name = "R") protected Notfalldaten.NFDMedikationseintrag.R r;

        // This stub gives NFDMedikationseintrag no setters, though xjc would generate setM and
        // setR next to these getters and isSet methods.
        public M getM() { return m; }
        public boolean isSetM() { return m != null; }
        public R getR() { return r; }
        public boolean isSetR() { return r != null; }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "w" })
        public static class M {

            @XmlElement(name = "W") protected List<Notfalldaten.NFDMedikationseintrag.M.W> w;
            @XmlAttribute(name = "p") protected String p;
            @XmlAttribute(name = "ps") protected String ps;
            @XmlAttribute(name = "f") protected String f;
            @XmlAttribute(name = "fs") protected String fs;
            @XmlAttribute(name = "fd") protected String fd;
            @XmlAttribute(name = "m") protected String m;
            @XmlAttribute(name = "d") protected String d;
            @XmlAttribute(name = "v") protected String v;
            @XmlAttribute(name = "h") protected String h;
            @XmlAttribute(name = "t") protected String t;
            @XmlAttribute(name = "du") protected String du;
            @XmlAttribute(name = "dud") protected String dud;
            @XmlAttribute(name = "i") protected String i;

            public List<W> getW() { if (w == null) { w = new ArrayList<>(); } return w; }
            // Most attributes of M have only an isSet method in this stub, and getI is the only
            // attribute getter. xjc still generates a getter and a setter for each attribute when
            // isSet methods are enabled.
            public boolean isSetP() { return p != null; }
            public boolean isSetPs() { return ps != null; }
            public boolean isSetF() { return f != null; }
            public boolean isSetFs() { return fs != null; }
            public boolean isSetFd() { return fd != null; }
            public boolean isSetM() { return m != null; }
            public boolean isSetD() { return d != null; }
            public boolean isSetV() { return v != null; }
            public boolean isSetH() { return h != null; }
            public boolean isSetT() { return t != null; }
            public boolean isSetDu() { return du != null; }
            public boolean isSetDud() { return dud != null; }
            public String getI() { return i; }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class W {

                @XmlAttribute(name = "w") protected String w;
                @XmlAttribute(name = "s") protected String s;
                @XmlAttribute(name = "gwe") protected String gwe;

                /**
                 * W has only isSet methods in this stub, with no getters or setters for its three
                 * attributes.
                 */
                public boolean isSetW() { return w != null; }
                public boolean isSetS() { return s != null; }
                public boolean isSetGwe() { return gwe != null; }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class R {

            @XmlAttribute(name = "t") protected String t;

            public String getT() { return t; }
            public boolean isSetT() { return t != null; }
        }
    }
}
