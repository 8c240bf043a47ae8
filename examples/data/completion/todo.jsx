import React from 'react';
import { createRoot } from 'react-dom/client';

function Todo({ items }) {
  return <ul>{items.map(item => <li key={item}>{item}</li>)}</ul>;
}

createRoot(document.getElementById('root')).render(<Todo items={['milk', 'bread']} />);
