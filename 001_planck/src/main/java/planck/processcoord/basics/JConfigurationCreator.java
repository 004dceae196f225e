package planck.processcoord.basics;

import java.io.IOException;

import planck.processcoord.PlanckPipeException;
import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.dmci.ConfigurationCreator;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.xml.XmlParameter;
import planck.processcoord.basics.xml.XmlPipelineconfiguration;
import planck.processcoord.basics.xml.XmlPipelinedefinition;

/**
 * Builds a pipeline configuration one parameter at a time, checked against the set definition.
 */
public class JConfigurationCreator implements ConfigurationCreator {
    private Pipelinedefinition def;

    private Pipelineconfiguration conf;

    public Pipelineconfiguration getPipelineConfiguration() {
        return conf;
    }

    /**
     * Adds one value only if the definition allows the parameter for that element. Otherwise it
     * throws and nothing is added.
     */
    public void setParameter(String elementName, String parameterName,
            String value) throws UnknownParameterException {

        /* --------------------------------------------------------------
         * Wenn keine Pipelinekonfiguration vorhanden ist, wird eine Leere
         * erzeugt
         * -------------------------------------------------------------- */

        if (conf == null)
            conf = new XmlPipelineconfiguration();

        // The configuration is created before this check, so a call without a definition still
        // leaves an empty configuration behind.
        if (def == null)
            throw new UnknownParameterException(
                    "No Pipelinedefiniton defined");

        // The binding is renewed on every call, so a definition set later also applies to the
        // existing configuration.
        conf.setPipelineDefinition(def);

        /* --------------------------------------
         * Nun muss der neue Parameter angelegt werden
         * -------------------------------------- */

        Parameter Pa = new XmlParameter();

        /* --------------------------------------------------------------
         * Der Name des Parameters wird gesetzt
         * -------------------------------------------------------------- */

        Pa.setName(parameterName);

        /* --------------------------------------------------------------
         * Es wird das Modul aus der Pipelinedefinition geholt, dem der zu
         * setzende Parameter hinzugefügt werden soll
         * -------------------------------------------------------------- */
        PipelineElement pe = DMCUtils
                .getPipelineElement1(def, elementName);

        /* --------------------------------------------------------------
         * Dem zu setzenden Parameter wird das Modul angehängt
         * -------------------------------------------------------------- */
        Pa.setPipelineElement(pe);

        /* --------------------------------------------------------------
         * Es wird der Wert des Parameters gesetzt
         * -------------------------------------------------------------- */
        Pa.setValue(value);

        /* --------------------------------------------------------------
         * Es wird nun geprüft, ob der zu setzende Parameter für das Modul
         * (laut Pipelinedefinition) erlaubt und vorhanden ist
         * -------------------------------------------------------------- */
        Parameter PAR = DMCUtils.getParameter1(pe, parameterName);

        /* --------------------------------------------------------------
         * Falls der Parameter für das Modul erlaubt ist, wird er in der
         * PipeLinekonfiguration gespeichert, andernfalls erfolgt eine
         * Exeption (Dieser Parameter existiert nämlich gar nicht)
         * -------------------------------------------------------------- */
        if (PAR != null) {
            // Both the new value parameter and its entry from the definition are passed on.
            conf.addParameter(Pa, PAR);
        } else {
            throw new UnknownParameterException(
                    "The Parameter is not allowed for the current pipelinedefinition");
        }
    }

    public void setPipelineDefinition(Pipelinedefinition pipelineDefinition) {
        def = pipelineDefinition;
    }

    /**
     * 
     * @param args the definition file; a fixed one when none is given
     */
    public static void main(String[] args) {

        JConfigurationCreator con = new JConfigurationCreator();

        Pipelinedefinition def = new XmlPipelinedefinition();
        try {
            System.out.println("Versuche die Definition zu laden");
            // Preferences are initialised before the definition is read.
            PreferenceManager.init();
            XmlPipelinedefinition.readFromXml((XmlPipelinedefinition) def, args.length > 0
                    ? args[0] : "/afs/example/data/user1/pipelines/sim.pdef.xml");
            System.out.println("Definition konnte erzeugt werden.");
            con.setPipelineDefinition(def);
            System.out.println("Ein Parameter soll gesetzt werden.");
            con.setParameter("camb_0", "hubble", "72");
            con.setParameter("camb_0", "omega_baryon", "0.06");
            con.setParameter("camb_0", "omega_cdm", "0.90");
            System.out.println("Konfiguraation wird vom Creator geholt.");
            // Not null here, because setParameter created the configuration on the first
            // successful call.
            Pipelineconfiguration pCon = con.getPipelineConfiguration();

            System.out.println("Zahl der Parameter: "
                    + pCon.getParameters().size());

        } catch (PlanckPipeException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (UnknownParameterException e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
