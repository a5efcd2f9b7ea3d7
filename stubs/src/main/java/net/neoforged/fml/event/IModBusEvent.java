// Stand-in for NeoForge 21.1 (FML): marks events posted on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
