/*
 * Mutable holder of four lists of Integer codes that filter fares. Each list starts empty, so a
 * getter returns a non-null list until a setter replaces it, possibly with null. Getters return
 * the live lists, so adding to one changes this object. Duplicates and order are kept as given.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter properties of a fare: reduction cards, traveller types, usages and comfort classes.
 */
public class HCITariffFilterProps {

    @HciField
    private List<Integer> cardL = new ArrayList<>();
    @HciField
    private List<Integer> typePersL = new ArrayList<>();
    @HciField
    private List<Integer> usageL = new ArrayList<>();
    @HciField
    private List<Integer> classL = new ArrayList<>();

    public List<Integer> getCardL() {
        return cardL;
    }

    public List<Integer> getTypePersL() {
        return typePersL;
    }

    public List<Integer> getUsageL() {
        return usageL;
    }

    public List<Integer> getClassL() {
        return classL;
    }

    public void setCardL(List<Integer> cardL) {
        this.cardL = cardL;
    }

    public void setTypePersL(List<Integer> typePersL) {
        this.typePersL = typePersL;
    }

    public void setUsageL(List<Integer> usageL) {
        this.usageL = usageL;
    }

    public void setClassL(List<Integer> classL) {
        this.classL = classL;
    }
}
