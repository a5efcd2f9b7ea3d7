// Reads and changes a book's starlight state through the UltraEnchantment binding (example:blade tree).
// The staged book starts at sharpness III, enough for the sharpness -> smite edge (required level 3).
const book = UltraEnchantment.stageBook('example:blade/sharpness', 3)
console.log('tree', UltraEnchantment.tree(book))
console.log('node', UltraEnchantment.node(book), 'tier', UltraEnchantment.tier(book), 'level', UltraEnchantment.level(book))
console.log('next', UltraEnchantment.next(book), 'history', UltraEnchantment.history(book))
console.log('super', UltraEnchantment.tierOfEnchantment('minecraft:fire_aspect'), UltraEnchantment.tierColor('ultraenchantment:super'))
console.log('canEvolve', UltraEnchantment.canEvolve(book, 'example:blade/smite'), 'evolve', UltraEnchantment.evolve(book, 'example:blade/smite'))
console.log('node', UltraEnchantment.node(book), 'history', UltraEnchantment.history(book), 'next', UltraEnchantment.next(book))
console.log('unknown', UltraEnchantment.tierOfEnchantment('minecraft:nope'), UltraEnchantment.tierColor('bad id!'))
