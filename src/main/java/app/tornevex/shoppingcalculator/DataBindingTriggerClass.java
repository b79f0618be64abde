package app.tornevex.shoppingcalculator;

// Empty class that triggers data binding code generation for the app.
@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
