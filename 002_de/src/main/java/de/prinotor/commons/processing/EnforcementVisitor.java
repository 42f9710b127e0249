package de.prinotor.commons.processing;

import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.SimpleElementVisitor8;

/**
 * Accepts a type annotated with {@linkplain AutoProcessor} only if it is an
 * enum without any enum constant, i.e. a utility class of static helpers.
 * Every other element is rejected.
 * 
 */
public class EnforcementVisitor
        extends
        SimpleElementVisitor8<Boolean, EnforcementContext> {

    public EnforcementVisitor() {
        super(Boolean.FALSE);
    }

    @Override
    public Boolean visitType(final TypeElement element, final EnforcementContext context) {
        return ElementKind.ENUM.equals(element.getKind())
                && element.getEnclosedElements()
                          .stream()
                          .noneMatch(member -> ElementKind.ENUM_CONSTANT.equals(member.getKind()));
    }
}
