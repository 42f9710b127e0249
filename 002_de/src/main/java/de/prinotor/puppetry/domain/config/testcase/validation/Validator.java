package de.prinotor.puppetry.domain.config.testcase.validation;

import de.prinotor.puppetry.domain.helper.xmlAdapter.ParameterMapper;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Names a step validator class (fully qualified, created by reflection) and the parameters it gets.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Validator {

    private String className;

    /**
     * Pre-initialised, so a validator without parameters has an empty map.
     */
    @XmlJavaTypeAdapter(ParameterMapper.class)
    private Map<String, String> parameters = new HashMap<>();

    public Validator() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Returns the live map.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
