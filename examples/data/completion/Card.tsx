import { Component } from '@angular/core';
import type { Card } from './card';

export const title = (card: Card): string => card.title;
